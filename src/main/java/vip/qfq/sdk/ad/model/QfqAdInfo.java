package vip.qfq.sdk.ad.model;

/**
 * The ad that was served: its id and the channel that served it.
 */
public class QfqAdInfo {
    private String adId;
    private String channel;

    public String getAdId() {
        return adId;
    }

    public String getChannel() {
        return channel;
    }
}
