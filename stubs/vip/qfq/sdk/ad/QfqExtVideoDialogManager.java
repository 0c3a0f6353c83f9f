// Stand-in for the ad SDK's video-with-dialog manager: a payload screen whose button plays the configured video.
package vip.qfq.sdk.ad;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.sdk.ad.inner.QfqInnerEventUtil;
import vip.qfq.sdk.ad.model.QfqAdSlot;

public class QfqExtVideoDialogManager {
    private QfqExtVideoDialogListener listener;

    public interface QfqExtVideoDialogListener {
        void onDialogClose();

        void onDialogError(String msg);
    }

    public void pullVideoWithDialog(final Activity activity, int type, String json, QfqExtVideoDialogListener listener) {
        Log.i("QfqAdSdk", "pullVideoWithDialog " + type + " " + json);
        this.listener = listener;
        JSONObject payload;
        try {
            payload = new JSONObject(json);
            payload.put("videoButton", new JSONObject()
                    .put("text", 2 == type ? payload.optString("text1") : "看视频")
                    .put("data", "video"));
        } catch (JSONException e) {
            error(e.toString());
            return;
        }
        JSONObject adConfig = payload.optJSONObject("adConfig");
        final JSONObject config = null == adConfig ? new JSONObject() : adConfig;
        QfqAdActivity.open(activity, payload.toString(), new QfqAdActivity.Callback() {
            @Override
            public void onButton(String dialogId, String data) {
                QfqAdActivity.close(dialogId);
                playVideo(activity, config);
            }

            @Override
            public void onClose() {
                close();
            }
        });
    }

    public void onDialogManagerDestroy() {
        listener = null;
    }

    private void playVideo(Activity activity, JSONObject adConfig) {
        QfqAdSlot slot = new QfqAdSlot.Builder()
                .adCode(adConfig.optString("adCode"))
                .adViewAcceptedSize(1080, 1920)
                .userId(QfqInnerEventUtil.getMemberId())
                .build();
        VideoListener videoListener = new VideoListener();
        if (5 == adConfig.optInt("adType")) {
            QfqAdSdk.getAdManager().createFullScreenAdLoader(slot, activity).loadFullScreenAd(videoListener);
        } else {
            QfqAdSdk.getAdManager().createVideoAdLoader(slot, activity).loadVideoAd(videoListener);
        }
    }

    private void close() {
        if (listener != null) {
            listener.onDialogClose();
        }
    }

    private void error(String msg) {
        if (listener != null) {
            listener.onDialogError(msg);
        }
    }

    /** Hears the played video: its close closes the dialog flow, its failure is a dialog error. */
    private class VideoListener implements QfqFullScreenAdLoader.FullScreenAdListener, QfqVideoAdLoader.VideoAdListener {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
            close();
        }

        @Override
        public void onDownloadFailed(int code, String msg) {
            error(msg);
        }

        @Override
        public void onError(int code, String msg) {
            error(msg);
        }

        @Override
        public void onError(int code, String msg, String errChannel, String backupChannel) {
            error(msg);
        }
    }
}
