/*
 * Supplies empty feed-ad callbacks so a subclass overrides only what it needs; by default no image
 * URL and resource 0 are returned, which makes the loader show no fallback image unless a subclass
 * provides one.
 */
package vip.qfq.component.ad;

import androidx.annotation.DrawableRes;

import vip.qfq.sdk.ad.QfqFeedAdLoader;

/**
 * @Description : 信息流广告回调
 */
public abstract class QfqFeedAdAdapter implements QfqFeedAdLoader.FeedAdListener {
    private static final String TAG = "QfqAdListener";

    @Override
    public void onError(int code, String msg) {
    }

    /**
     * 当广告加载失败时，返回默认图的网络路径
     *
     * @return 图的网络路径
     */
    public String getDefaultImg() {
        return null;
    }

    /**
     * 当广告加载失败时，返回默认图的资源ID
     *
     * @return 图的资源ID
     */
    @DrawableRes
    public int getDefaultResId() {
        return 0;
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClicked() {
    }

    public void onDefaultAdClicked(){}
}
