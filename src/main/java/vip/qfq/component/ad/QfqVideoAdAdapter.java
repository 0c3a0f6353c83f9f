/*
 * Empty defaults for the rewarded video ad listener. A subclass overrides only the callbacks it
 * cares about, and the rest do nothing.
 */
package vip.qfq.component.ad;

import vip.qfq.sdk.ad.QfqVideoAdLoader;

/**
 * @Description : 激励视频广告回调
 */
public abstract class QfqVideoAdAdapter implements QfqVideoAdLoader.VideoAdListener {

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onDownloadFailed(int code, String msg) {
    }

    @Override
    public void onError(int code, String msg, String errChannel, String backupChannel) {
    }
}
