package l.a.a.b;

/**
 * Feed ad listener.
 */
public interface a {
    void onAdShow();

    void a(int code, String msg);
}
