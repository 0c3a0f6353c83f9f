/*
 * Wraps the ad SDK's loaders so callers can request feed, full-screen, rewarded, interaction and
 * dialog-wrapped video ads with one static call. Each video path builds a QfqAdSlot, asks
 * QfqAdSdk's ad manager for a loader, and reduces the SDK callbacks to a single
 * QfqVideoListener.onResponse(boolean), with a missing activity or a null loader reported as false
 * instead of thrown. Feed loading forwards the SDK callbacks to a QfqFeedAdAdapter and falls back
 * to a default image chosen by that adapter when no loader can be created or the ad fails. Pop-up
 * dialogs share two static maps: one reuses a dialog manager per dialog ID, the other holds each
 * close callback until its dialog reports a button click or a close.
 */
package vip.qfq.component.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import vip.qfq.component.user.QfqUserManager;
import vip.qfq.component.util.QfqDensityUtil;
import vip.qfq.component.util.QfqImageLoader;
import vip.qfq.sdk.ad.QfqAdSdk;
import vip.qfq.sdk.ad.QfqDialogManager;
import vip.qfq.sdk.ad.QfqExtVideoDialogManager;
import vip.qfq.sdk.ad.QfqFeedAdLoader;
import vip.qfq.sdk.ad.QfqFullScreenAdLoader;
import vip.qfq.sdk.ad.QfqInteractionAdLoader;
import vip.qfq.sdk.ad.QfqVideoAdLoader;
import vip.qfq.sdk.ad.inner.QfqInnerEventUtil;
import vip.qfq.sdk.ad.model.QfqAdSlot;

/**
 * @Description : 广告 loader 工具类
 */
public class QfqAdLoaderUtil {
    private static final String TAG = "QfqAdLoaderUtil";

    // 对话框ID与SDK调用变量的映射表
    private static Map<String, QfqDialogManager> qfqDialogMap = new HashMap<>();

    // 弹窗的回调接口
    private static Map<String, OnPopWindowCloseListener> popWinCallbackMap = new HashMap<>();

    /**
     * 加载信息流广告
     *
     * @param activity 当前 {@link Activity} 对象
     * @param parent   装载广告的父布局
     * @param adCode   广告位
     * @param adapter  广告 adapter
     */
    public static void loadFeed(Activity activity, final ViewGroup parent, String adCode, QfqFeedAdAdapter adapter) {
        // Passing 0 for both sizes makes the full overload measure the parent itself.
        loadFeed(activity, parent, 0, 0, adCode, adapter);
    }

    /**
     * 加载全屏广告
     *
     * @param activity 当前 {@link Activity} 对象
     * @param adCode   广告位
     * @param listener 回调接口
     */
    public static void loadFullScreenVideo(Activity activity, String adCode, final QfqVideoListener listener) {
        // With no activity the listener hears of failure at once and no slot is built.
        if (null == activity) {
            if (null != listener) {
                listener.onResponse(false);
            }
            return;
        }
        // The full-screen slot always asks for a fixed 1080x1920 portrait size and tags the
        // request with the current member ID.
        QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(adCode)
                .adViewAcceptedSize(1080, 1920)
                .userId(QfqInnerEventUtil.getMemberId())
                .build();

        QfqFullScreenAdLoader qfqAdFullScreenVideoLoader = QfqAdSdk.getAdManager().createFullScreenAdLoader(adSlot, activity);
        if (null == qfqAdFullScreenVideoLoader) {
            if (null != listener) {
                listener.onResponse(false);
            }
            return;
        }
        // Only a close counts as success; a show is forwarded only to listeners that can take it,
        // and an error reports false.
        qfqAdFullScreenVideoLoader.loadFullScreenAd(new QfqFullScreenAdAdapter() {
            @Override
            public void onAdClose() {
                super.onAdClose();
                if (null != listener) {
                    listener.onResponse(true);
                }
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                // Plain listeners get no show event, only the final response; the extended subtype
                // also hears when the video appears.
                if (listener instanceof QfqExtVideoListener) {
                    ((QfqExtVideoListener) listener).onVideoShow();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (null != listener) {
                    listener.onResponse(false);
                }
            }
        });
    }

    /**
     * 加载互动广告
     *
     * @param activity      当前 {@link Activity} 对象
     * @param type          互动广告类型
     * @param adCode        广告位
     * @param useQfqDefault 是否使用默认 UI，{@code true} 表示是，{@code false} 表示不是
     */
    public static void loadInteractionAd(Activity activity, int type, String adCode, boolean useQfqDefault) {
        // The listener given here does nothing, so a failure or a null loader goes unnoticed by
        // the caller.
        loadInteractionAd(activity, type, adCode, useQfqDefault, new QfqInteractionAdLoader.InteractionAdListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * @param activity   当前 {@link Activity} 对象
     * @param dialogId   弹出框ID
     * @param popWindowModel {@link QfqPopWindowModel}
     * @param callback   {@link OnPopWindowCloseListener}
     */
    public static void loadPopWindow(final Activity activity, final String dialogId, QfqPopWindowModel popWindowModel, final OnPopWindowCloseListener callback) {
        // Reusing the stored manager means a dialog ID opened again goes through the same manager
        // instance.
        QfqDialogManager manager = qfqDialogMap.get(dialogId);
        if (null == manager) {
            manager = QfqInnerEventUtil.createDialogManager();
            qfqDialogMap.put(dialogId, manager);
        }

        // The key joins the ID with the model's hash, e.g. "sign" and hash 12345 give "sign12345",
        // so one dialog ID opened with different models keeps separate callbacks.
        final String callbackKey = dialogId + popWindowModel.hashCode();

        // If a callback for this key is still pending, the new one is not stored and the earlier
        // one is the one that will be called.
        if (null != callback && !popWinCallbackMap.containsKey(callbackKey)) {
            popWinCallbackMap.put(callbackKey, callback);
        }

        // The model's toString() is what the dialog receives as its content, together with the
        // model's dialog type.
        manager.openDialogWithType(activity, popWindowModel.getDialogType(), popWindowModel.toString(), new QfqDialogManager.QfqDialogListener() {
            @Override
            public void onDialogButtonClick(String iDialogId, String subCode) {
                // The dialog is closed by the ID the SDK reports back; a null or empty subCode
                // reaches the callback as "".
                QfqInnerEventUtil.closeDialog(iDialogId);

                if (popWinCallbackMap.containsKey(callbackKey)) {
                    popWinCallbackMap.get(callbackKey).onWindowClose(TextUtils.isEmpty(subCode) ? "" : subCode);
                    popWinCallbackMap.remove(callbackKey);
                }
            }

            @Override
            public void onDialogClose() {
                // A plain close reports "", so the callback cannot tell it apart from a button
                // click with an empty subCode.
                if (popWinCallbackMap.containsKey(callbackKey)) {
                    popWinCallbackMap.get(callbackKey).onWindowClose("");
                    popWinCallbackMap.remove(callbackKey);
                }
            }
        });
    }

    /**
     * 获取激励视频广告
     *
     * @param activity 当前 {@link Activity} 对象
     * @param adCode   广告位
     * @param listener 回调接口
     */
    public static void loadRewardedVideo(Activity activity, String adCode, final QfqVideoListener listener) {
        // Both channels are null, so this first attempt uses the normal loader and may retry once
        // on a backup channel.
        loadRewardedVideo(activity, adCode, null, null, listener);
    }

    /**
     * 加载提示广告（从激励和全屏广告中选择）
     *
     * @param activity 当前 {@link Activity} 对象
     * @param adType   广告类型，1 - 激励视频，5 - 全屏
     * @param adCode   广告位
     */
    public static void loadVideo(Activity activity, int adType, String adCode) {
        // With no listener the outcome of the load is never reported.
        loadVideo(activity, adType, adCode, null);
    }

    /**
     * 加载包含对话框的视频广告 -- （type=1 模版对话框）
     *
     * @param activity 当前 {@link Activity} 对象
     * @param adType   广告类型，1 - 激励视频，5 - 全屏
     * @param adCode   广告位
     * @param preDesc  预设描述
     * @param number   预设号码
     * @param unit     预设单位
     * @param listener 回调接口
     */
    public static void loadVideoWithDialog(Activity activity, int adType, String adCode, String preDesc, int number, String unit, QfqVideoListener listener) {
        // Template 1 fills the text info block; the two button texts stay null.
        loadVideoWithDialog(activity, 1, adType, adCode, preDesc, number, unit, null, null, listener);
    }

    /**
     * 显示默认广告
     *
     * @param activity {@link Activity}
     * @param parent   父布局
     * @param adapter  广告 adapter
     */
    private static void showDefaultAd(Activity activity, final ViewGroup parent, QfqFeedAdAdapter adapter) {
        // Nothing is shown if the activity is gone or finishing, or if there is no parent or
        // adapter to ask for the image.
        if (null == activity || activity.isFinishing() || null == parent || null == adapter) {
            return;
        }

        // Converts 8dp to pixels for even padding on all four sides.
        int padding8dp = QfqDensityUtil.dip2px(activity, 8.f);
        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(padding8dp, padding8dp, padding8dp, padding8dp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        String defaultImg = adapter.getDefaultImg();
        // A network image URL takes priority over a resource; with neither, the method returns
        // before touching the parent, so whatever it already holds stays.
        if (TextUtils.isEmpty(defaultImg)) {
            int defaultResId = adapter.getDefaultResId();
            if (0 == defaultResId) {
                return;
            }
            imageView.setImageResource(defaultResId);
        } else {
            QfqImageLoader.loadImage(imageView, defaultImg);
        }
        // A click both notifies the adapter and is recorded through the Sensors Data
        // click-tracking helper.
        imageView.setOnClickListener(
                v -> {
                    adapter.onDefaultAdClicked();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        // Clearing the parent first leaves the default image as its only child.
        parent.removeAllViews();
        parent.addView(imageView);
    }

    /**
     * 加载信息流广告
     *
     * @param activity 当前 {@link Activity} 对象
     * @param parent   装载广告的父布局
     * @param adCode   广告位
     * @param adapter  广告 adapter
     */
    public static void loadFeed(final Activity activity, final ViewGroup parent, final int adWidth, final int adHeight, String adCode, QfqFeedAdAdapter adapter) {
        // Without a parent there is nothing to size or fill, and the adapter is not told.
        if (null == parent) {
            return;
        }
        // Posting to the parent's message queue delays sizing so getWidth and getHeight are read
        // later, typically after the parent has been laid out.
        parent.post(() -> {
            int inAdWidth = adWidth;
            int inAdHeight = adHeight;
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            // A height of 0 is replaced by the measured height only when the parent's height param
            // is not WRAP_CONTENT; a wrapping parent keeps 0.
            if (0 == inAdHeight && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                inAdHeight = parent.getHeight();
            }
            // A width of 0 is replaced by the parent's measured width, whatever its width param.
            if (0 == inAdWidth) {
                inAdWidth = parent.getWidth();
            }

            // Horizontal padding is always subtracted, even from a width the caller gave, while
            // height is left as is; e.g. a 1080px parent with 24px start and end padding yields
            // 1032.
            inAdWidth = inAdWidth - parent.getPaddingStart() - parent.getPaddingEnd();

            QfqAdSlot adSlot = new QfqAdSlot.Builder()
                    .adCode(adCode)
                    .adViewAcceptedSize(inAdWidth, inAdHeight)
                    .userId(QfqInnerEventUtil.getMemberId())
                    .build();

            QfqFeedAdLoader qfqAdFeedLoader = QfqAdSdk.getAdManager().createFeedAdLoader(adSlot, activity);
            if (null == qfqAdFeedLoader) {
                if (null != adapter) {
                    // A fixed 404 code marks the missing loader before the fallback image is
                    // tried.
                    adapter.onError(404, "QfqFeedAdLoader is null");
                }
                // 无法创建加载器，显示默认广告
                showDefaultAd(activity, parent, adapter);
                return;
            }
            // The loader is handed the parent and places the ad into it itself.
            qfqAdFeedLoader.loadFeedAd(parent, new QfqFeedAdLoader.FeedAdListener() {
                @Override
                public void onAdClicked() {
                    if (null != adapter) {
                        adapter.onAdClicked();
                    }
                }

                @Override
                public void onAdShow() {
                    if (null != adapter) {
                        adapter.onAdShow();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (null != adapter) {
                        adapter.onError(code, msg);
                    }
                    // 广告加载失败，显示默认广告
                    showDefaultAd(activity, parent, adapter);
                }
            });
        });
    }

    /**
     * 加载互动广告
     *
     * @param activity              当前 {@link Activity} 对象
     * @param type                  互动广告类型
     * @param adCode                广告位
     * @param useQfqDefault         是否使用默认 UI，{@code true} 表示是，{@code false} 表示不是
     * @param interactionAdListener 互动广告回调接口
     */
    public static void loadInteractionAd(Activity activity, int type, String adCode, boolean useQfqDefault, QfqInteractionAdLoader.InteractionAdListener interactionAdListener) {
        // The default UI branch only starts the SDK's dialog activity; the listener passed in is
        // never used on this path.
        if (useQfqDefault) {
            QfqInnerEventUtil.startDialogActivity(activity, type, adCode);
        } else {
            // Unlike the video slots, this slot carries no size or member ID, only the code and
            // interaction type.
            QfqAdSlot adSlot = new QfqAdSlot.Builder()
                    .adCode(adCode)
                    .interactionType(type)
                    .build();

            QfqInteractionAdLoader qfqInteractionAdLoader = QfqAdSdk.getAdManager().createInteractionAdLoader(adSlot, activity);
            if (null == qfqInteractionAdLoader) {
                // A null loader returns quietly without calling the listener.
                return;
            }
            qfqInteractionAdLoader.loadInteractionAd(null, interactionAdListener);
        }
    }

    /**
     * 获取激励视频广告
     *
     * @param activity     当前 {@link Activity} 对象
     * @param adCode       广告位
     * @param errChannel   错误渠道
     * @param backupChannel 备用渠道
     * @param listener     回调接口
     */
    private static void loadRewardedVideo(Activity activity, String adCode, final String errChannel, final String backupChannel, final QfqVideoListener listener) {
        // A missing activity reports false without building a slot or trying any channel.
        if (null == activity) {
            if (null != listener) {
                listener.onResponse(false);
            }
            return;
        }
        QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(adCode)
                .adViewAcceptedSize(1080, 1920)
                .userId(QfqInnerEventUtil.getMemberId())
                .build();

        QfqVideoAdLoader qfqAdVideoLoader;
        // The backup loader is used only when both channels are non-empty, which happens only on
        // the single retry below.
        if (!TextUtils.isEmpty(errChannel) && !TextUtils.isEmpty(backupChannel)) {
            qfqAdVideoLoader = QfqAdSdk.getAdManager().createBackupVideoAdLoader(adSlot, errChannel, backupChannel, activity);
        } else {
            qfqAdVideoLoader = QfqAdSdk.getAdManager().createVideoAdLoader(adSlot, activity);
        }

        if (null == qfqAdVideoLoader) {
            if (null != listener) {
                listener.onResponse(false);
            }
            return;
        }
        qfqAdVideoLoader.loadVideoAd(new QfqVideoAdAdapter() {
            @Override
            public void onAdClose() {
                super.onAdClose();
                if (null != listener) {
                    listener.onResponse(true);
                }
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                if (listener instanceof QfqExtVideoListener) {
                    ((QfqExtVideoListener) listener).onVideoShow();
                }
            }

            // A download failure reports false straight away and does not trigger the backup
            // retry.
            @Override
            public void onDownloadFailed(int code, String msg) {
                // 激励视频下载失败
                super.onDownloadFailed(code, msg);
                if (null != listener) {
                    listener.onResponse(false);
                }
            }

            @Override
            public void onError(int code, String msg, String newErrChannel, String newBackupChannel) {
                // 首次失败且返回了备用渠道时，用备用渠道重试一次
                super.onError(code, msg, newErrChannel, newBackupChannel);
                // The retry runs only from the first attempt, whose channels are empty, and only
                // when the SDK returned both new channels; the retry passes those non-empty
                // channels, so its own error falls to the else branch and there is at most one
                // retry.
                if (TextUtils.isEmpty(errChannel) && TextUtils.isEmpty(backupChannel)
                        && !TextUtils.isEmpty(newErrChannel) && !TextUtils.isEmpty(newBackupChannel)) {
                    loadRewardedVideo(activity, adCode, newErrChannel, newBackupChannel, listener);
                } else {
                    if (null != listener) {
                        listener.onResponse(false);
                    }
                }
            }
        });
    }

    /**
     * 加载提示广告（从激励和全屏广告中选择）
     *
     * @param activity 当前 {@link Activity} 对象
     * @param adType   广告类型，1 - 激励视频，5 - 全屏
     * @param adCode   广告位
     * @param listener 回调接口
     */
    public static void loadVideo(Activity activity, int adType, String adCode, QfqVideoListener listener) {
        // Only 5 selects full-screen; any other value, including 1, goes to rewarded video.
        if (5 == adType) {
            loadFullScreenVideo(activity, adCode, listener);
        } else {
            loadRewardedVideo(activity, adCode, listener);
        }
    }

    /**
     * 加载包含对话框的视频广告 -- （type=2 双按钮对话框）
     *
     * @param activity 当前 {@link Activity} 对象
     * @param adType   广告类型，1 - 激励视频，5 - 全屏
     * @param adCode   广告位
     * @param text1    按钮1提示
     * @param text2    按钮2提示
     * @param listener 回调接口
     */
    public static void loadVideoWithDialog(Activity activity, int adType, String adCode, String text1, String text2, QfqVideoListener listener) {
        // Template 2 carries only the two button texts; the text info arguments are null and 0 and
        // go unused.
        loadVideoWithDialog(activity, 2, adType, adCode, null, 0, null, text1, text2, listener);
    }

    /**
     * 加载包含对话框的视频广告
     *
     * @param activity 当前 {@link Activity} 对象
     * @param type     对话框模板类型，1 -- type=1 模版对话框；2 -- type=2 双按钮对话框
     * @param adType   广告类型，1 - 激励视频，5 - 全屏
     * @param adCode   广告位
     * @param preDesc  预设描述
     * @param number   预设号码
     * @param unit     预设单位
     * @param text1    按钮1提示
     * @param text2    按钮2提示
     * @param listener 回调接口
     */
    private static void loadVideoWithDialog(final Activity activity, int type, int adType, String adCode, String preDesc, int number, String unit, String text1, String text2, final QfqVideoListener listener) {
        if (null == activity) {
            if (null != listener) {
                listener.onResponse(false);
            }
            return;
        }
        // Builds the JSON config string handed to the dialog manager: ad settings,
        // template-specific text and the user's account line.
        JsonObject root = new JsonObject();

        JsonObject adConfig = new JsonObject();
        adConfig.addProperty("time", 3);
        adConfig.addProperty("adType", adType);
        adConfig.addProperty("adCode", adCode);
        root.add("adConfig", adConfig);

        // Type 1 adds a nested textInfo object and type 2 puts text1 and text2 at the root; any
        // other type adds neither.
        if (1 == type) {
            JsonObject textInfo = new JsonObject();
            textInfo.addProperty("preDesc", preDesc);
            textInfo.addProperty("number", number);
            textInfo.addProperty("unit", unit);
            root.add("textInfo", textInfo);
        }

        if (2 == type) {
            root.addProperty("text1", text1);
            root.addProperty("text2", text2);
        }

        JsonObject accountInfo = new JsonObject();
        // The account line shows the coin count and that count divided by 10000 to one decimal,
        // e.g. 12345 coins give "12345≈1.2元"; the default locale decides the decimal separator.
        int coin = QfqUserManager.getInstance().getCoin();
        accountInfo.addProperty("accountDesc", String.format(Locale.getDefault(),
                "%d≈%.1f元", coin, coin / 10000.f));
        root.add("accountInfo", accountInfo);

        // A new manager is created for each call and destroyed on close or error, so none outlives
        // its dialog.
        final QfqExtVideoDialogManager manager = QfqInnerEventUtil.createExtVideoDialogManager();
        manager.pullVideoWithDialog(activity, type, root.toString(), new QfqExtVideoDialogManager.QfqExtVideoDialogListener() {
            @Override
            public void onDialogClose() {
                // The manager is destroyed before the listener runs, so a listener that starts
                // another dialog gets a fresh manager.
                manager.onDialogManagerDestroy();
                if (null != listener) {
                    listener.onResponse(true);
                }
            }

            @Override
            public void onDialogError(String msg) {
                manager.onDialogManagerDestroy();
                if (null != listener) {
                    listener.onResponse(false);
                }
            }
        });
    }


}
