/*
 * Shows a check-in red packet screen that plays a rewarded video after a 1.5 s delay or a tap on
 * the open button, then posts a check-in and opens a reward dialog built from the reply. The
 * headline amount comes from the keep-days count in the home setting model, so the screen closes
 * at once if that model is not loaded. Control runs from onCreate to loadVideo, onAdResult,
 * postReward and the dialog listener. A failed video, a failed request or a rejected check-in each
 * call finish. The shared handler and the lazily made dialog manager are both released in
 * onDestroy.
 */
package vip.qfq.component.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import l.a.a.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.component.R;
import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.storage.QfqHomeSettingModel;
import vip.qfq.component.util.QfqStringUtil;
import vip.qfq.component.util.QfqToastUtil;
import vip.qfq.component.util.StatusBarUtil;
import vip.qfq.sdk.ad.QfqDialogManager;
import vip.qfq.sdk.ad.inner.QfqInnerApiManager;
import vip.qfq.sdk.ad.inner.QfqInnerEventUtil;
import vip.qfq.sdk.ad.inner.QfqSdkInnerApi;

/**
 * Check-in reward popup: plays a rewarded video, posts the check-in, then shows the reward dialog.
 * Every outcome ends by closing this activity, a shown reward dialog once it closes.
 */
public class QfqCheckInPacketDialog extends AppCompatActivity {
    /**
     * Created along with the activity on the main thread, so posted callbacks run there; it only
     * ever holds the delayed auto-start of the video, which onOpenClick and onDestroy clear.
     */
    private Handler handler = new Handler();
    /**
     * Stays null until a reward dialog is first opened through getDialogManager, which is why
     * onDestroy checks for null.
     */
    private QfqDialogManager dialogManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qfq_check_in_packet);

        // Without a home setting there is no keep-days value to pick the headline from, so the
        // screen closes before any view is filled.
        QfqHomeSettingModel model = QfqUserManager.getInstance().getHomeSetting().getValue();
        if (model == null) {
            finish();
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A keep value of 2 shows 最高3元 and 6 shows 最高6元; any other value, including 0, shows 最高1元.
        int keep = model.getCheckinKeepDays();
        if (keep == 2) {
            builder.append("最高3元");
        } else if (keep == 6) {
            builder.append("最高6元");
        } else {
            builder.append("最高1元");
        }
        // Indices 2 to 3 cover only the single digit in each of the three strings, such as the 3
        // in 最高3元, which is drawn at 1.8 times the text size; this depends on each choice above
        // having the digit in that position.
        builder.setSpan(new RelativeSizeSpan(1.8f), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.tv_content)).setText(builder);
        findViewById(R.id.iv_open).setOnClickListener(this::onOpenClick);

        // Starts the video on its own after 1500 ms unless the user taps the open button first.
        handler.postDelayed(this::loadVideo, 1500);

    }

    @SensorsDataInstrumented
    private void onOpenClick(View view) {
        // Drops the auto-start if it has not run yet, so a tap does not cause a second video load
        // later.
        handler.removeCallbacksAndMessages(null);
        loadVideo();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void loadVideo() {
        QfqAdLoaderUtil.loadVideo(this, 4,
                "checkin_RP_reward", success -> onAdResult(success));

    }

    /**
     * Only a successful video leads to the check-in post; a failure closes the screen without
     * contacting the server.
     */
    private void onAdResult(boolean success) {
        if (success) {
            postReward();
        } else {
            finish();
        }
    }

    private void postReward() {
        JSONObject object = new JSONObject();
        try {
            // checkinType 1 is the only field in the request body.
            object.put("checkinType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QfqSdkInnerApi.getApiManager().postQfqDataWithPath(ApiAddress.getQfqHomeApi(), "Home/Checkin", object, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onErrorResponse(String errorMsg) {
                // A network or server error shows a retry-later toast and closes the screen.
                QfqToastUtil.show(QfqCheckInPacketDialog.this, "签到失败，请稍后再试");
                finish();
            }

            @Override
            public void onResponse(JSONObject obj) {
                // A null reply counts as failure but closes silently, with no toast.
                if (obj == null) {
                    finish();
                    return;
                }
                try {
                    if (obj.getInt("status") == 0) {
                        JSONObject model = obj.optJSONObject("model");
                        int multiple = model.optInt("multiple");
                        int gold = model.optInt("coin");
                        // Reports the coin count from model before the dialog is built; a zero
                        // count is left out of the event.
                        sendStatistics(gold, "签到成功");
                        JSONObject ext = obj.optJSONObject("ext");
                        double money = ext.optDouble("cash");
                        // Pairs ext's coin count with its cash value: coin 1000 and cash 0.1 give
                        // 1000≈0.1元, with money printed in Java's default double form.
                        String subTitle = ext.getInt("coin") + "≈" + money + "元";
                        // Dialog JSON is built by concatenation: rewardCount becomes the model
                        // coin count with a plus sign, for example +50, and coinDesc carries the
                        // subtitle.
                        String str = "{\"iconUrl\":\"\",\"title\":\"获得奖励\",\"hasReward\":1,\"desc\":\"\",\"rewardCount\":\"+" + gold + "\",";
                        str += "\"rewardUnit\":\"金币\",\"adCode\":\"checkin_multiple_feed\",\"adType\":0,\"coinDesc\":\"" + subTitle + "\",\"channel\":\"\",\"noIntercept\":0,";
                        str += "\"taskId\":\"\",\"actionId\":\"\",\"text1\":\"\",\"text2\":\"\",\"text3\":\"\",";
                        str += "\"bottomButtonInfo\":null,\"closeButton\":{\"visible\":1,\"time\":3,\"data\":\"inherit\"},\"extraButton\":null}";
                        // Opens dialog type 0 with the string above. Button clicks are ignored,
                        // and only onDialogClose acts, by finishing the activity.
                        getDialogManager().openDialogWithType(QfqCheckInPacketDialog.this,
                                0, str,
                                new QfqDialogManager.QfqDialogListener() {
                                    @Override
                                    public void onDialogButtonClick(String type, String data) {
                                    }

                                    @Override
                                    public void onDialogClose() {
                                        finish();
                                    }
                                });
                        // The activity stays until the reward dialog closes, as onDestroy tears
                        // the dialog down.
                        return;
                    } else {
                        // getString throws if msg is absent, which lands in the catch below and
                        // shows the generic toast instead.
                        String str = obj.getString("msg");
                        if (TextUtils.isEmpty(str)) str = "签到失败，请稍后再试";
                        QfqToastUtil.show(QfqCheckInPacketDialog.this, str);
                    }

                } catch (JSONException e) {
                    // Also catches missing keys in a status-0 reply, such as ext's coin, and a
                    // missing status field.
                    e.printStackTrace();
                    QfqToastUtil.show(QfqCheckInPacketDialog.this, "签到失败，请稍后再试");
                }
                // Reached after a non-zero status and after a parse error alike.
                finish();
            }
        });
    }

    private void sendStatistics(int gold, String message) {
        EventTracker event = EventTracker.create("checkinWindows");
        // put is skipped for a zero gold count and for an empty message, so neither is sent as a
        // placeholder.
        if (gold != 0) {
            event.put("checkin_goldearned_number", gold);
        }
        if (!QfqStringUtil.isStringEmpty(message)) {
            event.put("checkin_event", message);
        }
        // The event is reported even when both fields were skipped.
        event.report();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every closing path, including the reward dialog's close,
        // leaves without an exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Clears a pending auto-start so loadVideo cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (dialogManager != null) {
            // Releases the reward dialog only if one was created.
            dialogManager.onManagerDestroy();
        }
        super.onDestroy();
    }

    /**
     * Creates the manager on the first call and returns the same instance after that.
     */
    public QfqDialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = QfqInnerEventUtil.createDialogManager();
        }
        return dialogManager;
    }
}
