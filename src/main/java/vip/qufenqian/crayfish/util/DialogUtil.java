/*
 * Thin wrappers over QfqAdLoaderUtil: one plays a rewarded video for an ad code, the other opens a
 * pop window for an ad position after setting a fixed title on the model.
 */
package vip.qufenqian.crayfish.util;

import android.app.Activity;

import vip.qfq.component.ad.OnPopWindowCloseListener;
import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qfq.component.ad.QfqVideoListener;

public class DialogUtil {

    public static void showVideoAd(Activity activity, String adCode, QfqVideoListener listener) {
        QfqAdLoaderUtil.loadRewardedVideo(activity, adCode, listener);
    }

    public static void showRewardDialog(Activity activity, String adPositionId, QfqPopWindowModel model, OnPopWindowCloseListener listener) {
        QfqAdLoaderUtil.loadPopWindow(activity, adPositionId, model.setTitle("恭喜获得"), listener);
    }
}
