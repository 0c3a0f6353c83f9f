package l.a.a.b;

/**
 * Feed ad listener.
 */
public interface FeedAdListener {
    void onAdShow();

    void onError(int code, String msg);
}
