/*
 * Adapts the ad calls of QfqAdLoaderUtil to the l.a.a.b listener interfaces. Each method passes
 * its arguments straight through and wraps the caller's listener in a QfqVideoListener or
 * QfqFeedAdAdapter that relays the results. Video methods reduce the outcome to one success flag,
 * while the feed method relays only show and error events. Every listener may be null, and its
 * results are then dropped. The class holds no state, so calls can come in any order.
 */
package vip.qfq.component.loader;

import android.app.Activity;
import android.view.ViewGroup;

import l.a.a.b.FeedAdListener;
import l.a.a.b.VideoResultListener;

import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqFeedAdAdapter;
import vip.qfq.component.ad.QfqVideoListener;

public class QfqAdLoaderImpl {

    public void loadFeed(Activity activity, ViewGroup container, String adCode) {
        // Delegates with a null listener, so feed show and error events still reach the
        // QfqFeedAdAdapter's own handling but go no further.
        loadFeed(activity, container, adCode, null);
    }

    /**
     * Forwards only the success flag from the video to listener.
     */
    public void loadVideo(Activity activity, int adType, String adCode, final VideoResultListener listener) {
        QfqAdLoaderUtil.loadVideo(activity, adType, adCode, new QfqVideoListener() {
            @Override
            public void onResponse(boolean isSuccess) {
                if (listener != null) {
                    listener.onResult(isSuccess);
                }
            }
        });
    }

    public void loadVideoWithDialog(Activity activity, int adType, String adCode, String preDesc, int number, String unit, final VideoResultListener listener) {
        QfqAdLoaderUtil.loadVideoWithDialog(activity, adType, adCode, preDesc, number, unit, new QfqVideoListener() {
            @Override
            public void onResponse(boolean isSuccess) {
                if (listener != null) {
                    listener.onResult(isSuccess);
                }
            }
        });
    }

    public void loadFeed(Activity activity, ViewGroup container, String adCode, FeedAdListener adListener) {
        // Only onAdShow and onError are overridden here, so other adapter callbacks keep their
        // default behaviour and are not forwarded to adListener.
        QfqAdLoaderUtil.loadFeed(activity, container, adCode, new QfqFeedAdAdapter() {
            @Override
            public void onAdShow() {
                // super runs first, so the adapter's own handling happens before the caller's
                // listener hears of the show.
                super.onAdShow();
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (adListener != null) {
                    adListener.onError(code, msg);
                }
            }
        });
    }

    /**
     * Same as the other loadVideoWithDialog overload, but with the two-button dialog.
     */
    public void loadVideoWithDialog(Activity activity, int adType, String adCode, String text1, String text2, final VideoResultListener listener) {
        // Calls the util's overload that takes two texts, and passes text1 and text2 unchanged.
        QfqAdLoaderUtil.loadVideoWithDialog(activity, adType, adCode, text1, text2, new QfqVideoListener() {
            @Override
            public void onResponse(boolean isSuccess) {
                if (listener != null) {
                    listener.onResult(isSuccess);
                }
            }
        });
    }
}
