// Stand-in for the ad SDK's response callback types used by the ad report client.
package vip.qfq.sdk.ad.outer.a;

public class p {
    public interface b<T> {
        void onResponse(T response);
    }

    public interface a {
        void onErrorResponse(String error);
    }
}
