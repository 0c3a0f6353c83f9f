/*
 * Robolectric tests for the home-setting refresh and the two popups that read its result. The
 * refresh GETs /home/Home/GetCheckinSetting from the TestSupport.Server and stores the model as a
 * value on the QfqUserManager singleton. Depending on that model, it may open the newcomer or
 * check-in dialog for result, using the caller's request code. The dialogs play a reward video
 * through QfqAdActivity or VideoRewardTempActivity, then POST Checkin or DoFirst and open a reward
 * screen. Fixed looper delays decide when each video starts.
 */
package vip.qfq.component.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import vip.qfq.component.R;
import vip.qfq.component.TestSupport;
import vip.qfq.sdk.ad.*;

/** J8 refresh and the popups it opens, which read its model: J9 check-in, J10 newcomer. */
@RunWith(RobolectricTestRunner.class)
public class QfqHomeSettingTest {
    /**
     * A field of the singleton manager, so the model and any state the refresh keeps carry over
     * between calls within a test.
     */
    private final QfqHomeSetting setting = QfqUserManager.getInstance().homeSetting;
    private TestSupport.Server server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestSupport.Server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    // answer: model fields, whole JSON or null (404); returns "class requestCode" opened, or null
    private String refresh(String answer) {
        // A string starting with "{" is served as it is; anything else is wrapped as a status 0
        // model. For example, "\"checkinRemain\":2" becomes
        // {"status":0,"model":{"checkinRemain":2}}. A null answer leaves the path unanswered.
        if (answer != null) server.answer("/home/Home/GetCheckinSetting", answer.startsWith("{") ? answer : "{\"status\":0,\"model\":{" + answer + "}}");
        // Notes the request count first, so waitFor waits for this refresh's own request and not
        // an earlier one.
        int n = server.requests.size();
        setting.refreshSetting(activity, 7);
        TestSupport.waitFor(() -> server.requests.size() > n);
        // Lets the response callback post and run before the test checks which activity was
        // started for result.
        TestSupport.settle();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        return next == null ? null : next.intent.getComponent().getClassName() + " " + next.requestCode;
    }

    private <T extends Activity> T open(Class<T> popup, String model) {
        // Takes the current model reference so waitFor can see it being replaced. No activity is
        // passed, so the test builds the popup itself afterwards.
        Object before = QfqUserManager.getInstance().getHomeSetting().getValue();
        server.answer("/home/Home/GetCheckinSetting", "{\"status\":0,\"model\":{" + model + "}}");
        setting.refreshSetting(null, 0);
        TestSupport.waitFor(() -> QfqUserManager.getInstance().getHomeSetting().getValue() != before);
        return Robolectric.buildActivity(popup).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void watch(Activity popup) {
        // Finishing the ad activity the popup opened plays the part of the video ending; the popup
        // is then expected to close on its own.
        TestSupport.openNext(QfqAdActivity.class).finish();
        TestSupport.waitFor(popup::isFinishing);
    }

    @Test
    public void newcomerOpensForResultOncePerTenMinutes() {
        // firstStatus 1 opens the newcomer dialog with request code 7, the value passed to
        // refreshSetting, and stores the reward.
        assertEquals(QfqNewcomerRewardDialog.class.getName() + " 7", refresh("\"firstStatus\":1,\"firstReward\":321,\"checkinRemain\":1"));
        assertEquals("GET /home/Home/GetCheckinSetting", server.requests.get(0));
        assertEquals(321, QfqUserManager.getInstance().getHomeSetting().getValue().getFirstReward());
        // A second newcomer answer opens nothing, but the model is still replaced, with 322.
        assertNull(refresh("\"firstStatus\":1,\"firstReward\":322"));
        assertEquals(322, QfqUserManager.getInstance().getHomeSetting().getValue().getFirstReward());
    }

    @Test
    public void checkInOpensOnlyWhenDueWithChecksLeft() {
        // The check-in dialog opens only when the countdown is 0 and at least one check-in
        // remains; a countdown of 5 or no remaining check-ins opens nothing.
        assertEquals(QfqCheckInPacketDialog.class.getName() + " 7", refresh("\"checkinCountdown\":0,\"checkinRemain\":2"));
        assertNull(refresh("\"checkinCountdown\":5,\"checkinRemain\":2"));
        assertNull(refresh("\"checkinCountdown\":0,\"checkinRemain\":0"));
    }

    @Test
    public void errorsStatusAndClosedAppChangeNothing() {
        Object before = QfqUserManager.getInstance().getHomeSetting().getValue();
        // A 404 and a status of 1 both leave the stored model as the very same object.
        assertNull(refresh(null));
        assertNull(refresh("{\"status\":1,\"model\":{\"checkinCountdown\":0,\"checkinRemain\":2}}"));
        assertSame(before, QfqUserManager.getInstance().getHomeSetting().getValue());
        // With the SDK init forced to fail, a refresh sends nothing. The later successful init
        // does not send it either, so only the two requests above are counted.
        QfqAdSdk.failNextInit(1);
        QfqAdSdk.init(RuntimeEnvironment.getApplication(), "a", "b", null);
        idle(0);
        setting.refreshSetting(activity, 7);
        TestSupport.settle();
        QfqAdSdk.init(RuntimeEnvironment.getApplication(), "a", "b", null);
        idle(0);
        assertEquals(2, server.requests.size());
    }

    @Test
    public void checkInVideoPostsCheckinThenRewardDialog() {
        QfqCheckInPacketDialog d = open(QfqCheckInPacketDialog.class, "\"checkinKeepDays\":2");
        Spanned text = (Spanned) ((TextView) d.findViewById(R.id.tv_content)).getText();
        // keepDays 2 gives "最高3元", and the relative-size span starts at index 2, on the amount.
        // The next test shows keepDays 6 giving 6元 and 0 giving 1元.
        assertEquals("最高3元", text.toString());
        assertEquals(2, text.getSpanStart(text.getSpans(0, 4, RelativeSizeSpan.class)[0]));
        // The video starts by itself somewhere between 1400 and 1500 ms after the dialog opens.
        idle(1400);
        assertNull(TestSupport.nextStarted());
        idle(100);
        // The Checkin answer is registered before the video ends. Finishing the ad then posts
        // checkinType 1, logs checkin_multiple_feed and opens the reward screen, built from model
        // coin 100 and ext coin and cash.
        server.answer("/home/Home/Checkin", "{\"status\":0,\"model\":{\"coin\":100,\"multiple\":2},\"ext\":{\"coin\":1000,\"cash\":0.1}}");
        TestSupport.openNext(QfqAdActivity.class).finish();
        TestSupport.waitFor(() -> TestSupport.logged("checkin_multiple_feed"));
        assertEquals(1, server.count("POST /home/Home/Checkin {\"checkinType\":1}"));
        QfqAdActivity reward = TestSupport.openNext(QfqAdActivity.class);
        String payload = reward.getIntent().getStringExtra("payload");
        assertTrue(payload, payload.contains("\"rewardCount\":\"+100\"") && payload.contains("1000≈0.1元"));
        // The dialog stays open until the reward screen is finished.
        assertFalse(d.isFinishing());
        reward.finish();
        assertTrue(d.isFinishing());
    }

    @Test
    public void checkInTiersOpenTapOnceAndFailedVideo() {
        QfqCheckInPacketDialog d = open(QfqCheckInPacketDialog.class, "\"checkinKeepDays\":6");
        assertEquals("最高6元", text(d, R.id.tv_content));
        // Tapping open starts the video within 10 ms. The automatic start does not start a second
        // one, since nothing more opens in the following 2000 ms.
        d.findViewById(R.id.iv_open).performClick();
        idle(10);
        assertNotNull(TestSupport.nextStarted());
        idle(2000);
        assertNull(TestSupport.nextStarted());
        d = open(QfqCheckInPacketDialog.class, "\"checkinKeepDays\":0");
        assertEquals("最高1元", text(d, R.id.tv_content));
        // The next ad load fails, which closes the dialog without any check-in being posted.
        QfqAdManager.failNextLoads(1, null, null);
        idle(1500);
        assertTrue(d.isFinishing());
        TestSupport.settle();
        // The trailing space matches only the Checkin POST lines, whose JSON body follows a space;
        // it excludes the GetCheckinSetting GETs.
        assertEquals(0, server.count("Checkin "));
    }

    @Test
    public void checkInRefusedToastsAndNoSettingCloses() {
        // Each pair is the server's msg and the toast expected: a refusal shows the server's msg,
        // and an empty msg falls back to the default text. In both cases no reward screen opens.
        for (String[] c : new String[][]{{"已签过", "已签过"}, {"", "签到失败，请稍后再试"}}) {
            server.answer("/home/Home/Checkin", "{\"status\":1,\"msg\":\"" + c[0] + "\"}");
            QfqCheckInPacketDialog d = open(QfqCheckInPacketDialog.class, "\"checkinKeepDays\":0");
            idle(1500);
            watch(d);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertNull(TestSupport.nextStarted());
        }
        // With no model stored, the check-in dialog finishes during setup.
        setting.homeSettingModel.setValue(null);
        assertTrue(Robolectric.buildActivity(QfqCheckInPacketDialog.class).setup().get().isFinishing());
    }

    @Test
    public void newcomerFeedTapVideoDoFirstRewardAndOk() {
        // firstReward 25000 is shown as "2.5元"; compare 10000 with autoGetVideo, which is shown as
        // coins in the last test.
        QfqNewcomerRewardDialog d = open(QfqNewcomerRewardDialog.class, "\"firstReward\":25000");
        idle(10);
        ViewGroup ad = d.findViewById(R.id.ad_container);
        // Within 10 ms a feed ad has been added to the container, and the container has a
        // background.
        assertTrue(ad.getChildCount() > 0 && ad.getBackground() != null);
        assertEquals("2.5元", text(d, R.id.tv_content));
        // The back button does not close this dialog.
        d.onBackPressed();
        assertFalse(d.isFinishing());
        d.findViewById(R.id.ll_action).performClick();
        // Tapping the action opens VideoRewardTempActivity with "+2.5元". The reward video then
        // opens between 1500 and 2000 ms later.
        assertEquals("+2.5元", TestSupport.openNext(VideoRewardTempActivity.class).getIntent().getStringExtra("data"));
        idle(1500);
        assertNull(TestSupport.nextStarted());
        idle(500);
        server.answer("/home/Home/DoFirst", "{\"status\":0,\"model\":{\"coin\":25000}}");
        watch(d);
        // Ending the video posts DoFirst once, sets RESULT_OK and opens a reward screen whose
        // payload carries the newcomer label and 2.5.
        assertEquals(1, server.count("POST /home/Home/DoFirst"));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        String payload = TestSupport.nextStarted().getStringExtra("payload");
        assertTrue(payload, payload.contains("新人奖励") && payload.contains("\"rewardCount\":\"2.5\""));
    }

    @Test
    public void newcomerCountdownVideoFailureCancels() {
        QfqNewcomerRewardDialog d = open(QfqNewcomerRewardDialog.class, "\"firstReward\":10000,\"autoGetVideo\":true");
        assertEquals("10000金币", text(d, R.id.tv_content));
        // autoGetVideo adds a countdown to the action label; it shows 1s after 2500 ms and drops
        // the suffix at 3000 ms, when the temporary activity opens.
        assertEquals("领 取 奖 励(3s)", text(d, R.id.tv_action));
        idle(2500);
        assertEquals("领 取 奖 励(1s)", text(d, R.id.tv_action));
        assertNull(TestSupport.nextStarted());
        idle(500);
        assertEquals("领 取 奖 励", text(d, R.id.tv_action));
        assertEquals("+10000.0金币", TestSupport.openNext(VideoRewardTempActivity.class).getIntent().getStringExtra("data"));
        // A failed video load closes the dialog with RESULT_CANCELED and no DoFirst request.
        QfqAdManager.failNextLoads(1, null, null);
        idle(2000);
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
        TestSupport.settle();
        assertEquals(0, server.count("DoFirst"));
    }
}
