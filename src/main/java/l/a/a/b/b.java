package l.a.a.b;

/**
 * Video result listener.
 */
public interface b {
    void a(boolean success);
}
