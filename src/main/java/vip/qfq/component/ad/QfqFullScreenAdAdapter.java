/*
 * Empty defaults for the full-screen ad listener, so a subclass overrides only the callbacks it
 * needs.
 */
package vip.qfq.component.ad;

import vip.qfq.sdk.ad.QfqFullScreenAdLoader;

/**
 * @Description : 全屏视频广告回调
 */
public abstract class QfqFullScreenAdAdapter implements QfqFullScreenAdLoader.FullScreenAdListener {

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onError(int code, String msg) {
    }
}
