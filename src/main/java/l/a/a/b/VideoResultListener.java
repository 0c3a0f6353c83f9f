package l.a.a.b;

/**
 * Video result listener.
 */
public interface VideoResultListener {
    void onResult(boolean success);
}
