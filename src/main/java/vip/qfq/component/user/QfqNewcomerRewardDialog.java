/*
 * Shows the newcomer reward screen: the first reward from the home setting, a feed ad, and an
 * action button that leads to a rewarded video and then the Home/DoFirst claim. A button press, or
 * a 3 s countdown when the setting asks for auto video, calls loadVideo. That method opens
 * VideoRewardTempActivity at once and requests the video 2 s later on the shared handler. A
 * successful video posts the claim and shows a reward pop window. A failed video, a missing
 * setting or the end of the claim request go through onFinish, which sets RESULT_OK or
 * RESULT_CANCELED and closes.
 */
package vip.qfq.component.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

import l.a.a.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.component.R;
import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqFeedAdAdapter;
import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qfq.component.storage.QfqHomeSettingModel;
import vip.qfq.component.util.QfqHttpUtil;
import vip.qfq.component.util.QfqPreferencesUtil;
import vip.qfq.component.util.StatusBarUtil;

public class QfqNewcomerRewardDialog extends AppCompatActivity {
    /**
     * A missing preference under this key counts as a first show; the key is written false on that
     * first show.
     */
    private static final String FIRST_KEY = "is_first_show_newcomer_reward_dialog";
    /**
     * Holds the countdown ticks and the delayed video request; loadVideo and onDestroy clear it.
     */
    private final Handler handler = new Handler();
    /**
     * True only when the stored flag had not yet been set to false; sent as first_time in every
     * event from this screen.
     */
    private boolean isFirstShow;
    private TextView tvAction;
    /**
     * Read once in onCreate; later events take its first reward.
     */
    private QfqHomeSettingModel setting;
    private ViewGroup adContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qfq_newcomer_reward);
        setting = QfqUserManager.getInstance().getHomeSetting().getValue();
        // With no setting there is no reward to show, so the screen closes with RESULT_CANCELED.
        if (setting == null) {
            onFinish(false);
            return;
        }

        isFirstShow = QfqPreferencesUtil.getBoolean(this, FIRST_KEY, true);
        // Written right away, so any later show reports false even if this one never completes.
        if (isFirstShow) QfqPreferencesUtil.putBoolean(this, FIRST_KEY, false);
        onStatistics(setting.getFirstReward(), "新人礼弹窗展示");

        adContainer = findViewById(R.id.ad_container);
        QfqAdLoaderUtil.loadFeed(this, adContainer, "np_feed",
                new QfqFeedAdAdapter() {
                    @Override
                    public void onAdShow() {
                        super.onAdShow();
                        // The white background is set only once an ad actually shows.
                        adContainer.setBackgroundResource(R.drawable.qfq_shape_dialog_white_bg);
                    }
                });

        TextView tvContent = findViewById(R.id.tv_content);
        int reward = setting.getFirstReward();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String unit;
        float count;
        // Above 10000 the reward is shown in 元 at 10000 per unit, so 15000 gives 1.5元; exactly
        // 10000 stays in coins as 10000金币.
        if (reward > 10000) {
            count = reward / 10000f;
            unit = "元";
            builder.append(String.format(Locale.getDefault(), "%.1f", count))
                    .append("元", new RelativeSizeSpan(0.5f), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // The coin number is kept as a float so both branches share one variable; 8000 gives
            // 8000金币.
            count = reward;
            unit = "金币";
            builder.append(String.format(Locale.getDefault(), "%d", (int) count))
                    .append("金币", new RelativeSizeSpan(0.5f), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(builder);

        tvAction = findViewById(R.id.tv_action);
        // The click carries the displayed amount and unit on into the video screen and the claim.
        findViewById(R.id.ll_action).setOnClickListener(v -> onActionClick(count, unit, v));

        if (setting.isAutoGetVideo()) {
            // With auto video the button counts down from 3; otherwise only a tap leads to the
            // video.
            countdown(count, unit, 3);
        }
    }

    private void countdown(float money, String unit, int countdown) {
        // At 0 the label drops its seconds and the video starts as if the button were pressed,
        // tagged as automatic.
        if (countdown == 0) {
            tvAction.setText("领 取 奖 励");
            loadVideo(true, money, unit);
        } else {
            tvAction.setText(String.format(Locale.getDefault(), "领 取 奖 励(%ds)", countdown));
            // Each step reposts itself one second later, going 3, 2, 1 and then 0, about 3 s in
            // all.
            handler.postDelayed(() -> tick(money, unit, countdown), 1000L);
        }
    }

    private void tick(float money, String unit, int countdown) {
        countdown(money, unit, countdown - 1);
    }

    /**
     * np_reward is the ad code for this video; the success flag decides between claiming and
     * closing.
     */
    private void requestVideoReward(float money, String unit) {
        QfqAdLoaderUtil.loadVideo(this, 4, "np_reward",
                success -> onVideoResult(money, unit, success));
    }

    private void onVideoResult(float money, String unit, boolean success) {
        if (success) {
            postNewcomerReward(money, unit);
        } else {
            onFinish(false);
        }
    }

    @SensorsDataInstrumented
    private void onActionClick(float money, String unit, View v) {
        loadVideo(false, money, unit);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadVideo(boolean auto, float money, String unit) {
        onStatistics(setting.getFirstReward(), auto ? "按钮自动点击触发" : "新人礼按钮点击");
        // Clears any countdown tick and any earlier pending request, so a tap during the countdown
        // or a repeated tap keeps only one video request.
        handler.removeCallbacksAndMessages(null);
        // The video is requested 2 s after the temp screen is opened.
        handler.postDelayed(() -> requestVideoReward(money, unit), 2000L);
        Intent intent = new Intent(this, VideoRewardTempActivity.class);
        // One decimal is used for both units, so 1.5 元 gives +1.5元 and 8000 coins give +8000.0金币.
        intent.putExtra("data", String.format(Locale.getDefault(), "+%.1f%s", money, unit));
        startActivity(intent);
    }

    private void onFinish(boolean success) {
        // The launching activity receives this result through startActivityForResult.
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }

    private void onStatistics(int rewardGold, String message) {
        EventTracker event = EventTracker.create("npWindows");
        // Unlike the check-in event, all three fields are always sent, including a zero reward.
        event.put("gold_number", rewardGold);
        event.put("first_time", isFirstShow);
        event.put("np_event", message);
        event.report();
    }

    @Override
    public void onBackPressed() {
        // 不允许点返回键返回
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown and a pending video request so neither runs after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void postNewcomerReward(final float money, final String unit) {
        QfqHttpUtil.post()
                .baseUrl(ApiAddress.getQfqHomeApi())
                .path("Home/DoFirst")
                .send(new QfqHttpUtil.QfqHttpCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        super.onSuccess(data);
                        int coin = 0;
                        try {
                            // A reply without coin leaves it at 0, and that 0 is still reported.
                            coin = data.getInt("coin");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        onStatistics(coin, "新人礼完成");

                        // The pop window shows the amount chosen in onCreate, not the coin count
                        // from the reply, in the same one-decimal form, such as 1.5 元 or 8000.0
                        // 金币.
                        QfqPopWindowModel model = new QfqPopWindowModel()
                                .setTitle("新人奖励")
                                .setAdCode("np_feed")
                                .setCloseBtnTime(3)
                                .setCloseBtnData("inherit")
                                .setCloseBtnVisible(true)
                                .setRewardCount(String.format(Locale.getDefault(), "%.1f", money))
                                .setRewardUnit(unit);
                        // No listener is passed, so the activity does not wait on the pop window;
                        // it closes through onFinish below.
                        QfqAdLoaderUtil.loadPopWindow(QfqNewcomerRewardDialog.this,
                                "newcomer", model, null);
                    }

                    @Override
                    public void onFinish(boolean success) {
                        super.onFinish(success);
                        // Forwards whatever flag the request callback receives to the activity,
                        // which sets the result and closes.
                        QfqNewcomerRewardDialog.this.onFinish(success);
                    }
                });

    }
}
