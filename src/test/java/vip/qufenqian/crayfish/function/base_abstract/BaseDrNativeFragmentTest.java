/*
 * Robolectric tests host F, a minimal subclass of BaseDrNativeFragment, in an AppCompatActivity.
 * They check its hooks, the week sign-in panel, and the sign-in, withdraw and time-award flows. F
 * records each hook it receives in calls, so tests can assert both which hooks ran and their
 * order. Tests set replies with server.answer and check requests with server.count. Ad and dialog
 * screens appear as QfqAdActivity instances taken through TestSupport. setUp builds the server
 * before the activity and fragment; tearDown destroys the activity, clears sticky EventBus events
 * and closes the server, so no state crosses tests.
 */
package vip.qufenqian.crayfish.function.base_abstract;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.*;
import java.util.function.BooleanSupplier;

import lib.base.app.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import vip.qfq.component.TestSupport;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.sdk.ad.QfqAdActivity;
import vip.qufenqian.crayfish.entities.redpacket.WeekSigninModel;
import vip.qufenqian.tauruswalk.R;

@RunWith(RobolectricTestRunner.class)
public class BaseDrNativeFragmentTest {
    /**
     * Each void override only appends a tag to calls, without calling super, so hook order can be
     * asserted as one string.
     */
    public static class F extends BaseDrNativeFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public void refreshData() {
            calls.add("refresh");
        }

        @Override
        public int getLayoutRes() {
            return R.layout.fragment_dr_native;
        }

        @Override
        protected String getAdPositionId() {
            return "pos";
        }

        @Override
        protected void bindExt(QfqExtModel model) {
            // Only the coin is recorded; baseFragmentHooks waits for "ext 4321" after answering
            // the money request with coin 4321.
            calls.add("ext " + model.coin);
        }

        @Override
        public void loadData() {
            calls.add("load");
        }

        @Override
        protected void onTimeAwardDelay(int type, long delay) {
            // A TimeAward reply with second 60 for type 3 shows up here as "delay 3 60".
            calls.add("delay " + type + " " + delay);
        }

        @Override
        public void onRefresh() {
            calls.add("pull");
        }

        @Override
        public void onFragmentVisible(boolean visible) {
            calls.add("visible " + visible);
        }
    }

    private TestSupport.Server server;
    private ActivityController<AppCompatActivity> controller;
    private FragmentManager fm;
    private F f;

    @Before
    public void setUp() throws Exception {
        server = new TestSupport.Server();
        shadowOf(Looper.getMainLooper()).idle();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        fm = controller.get().getSupportFragmentManager();
        f = add();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // The default EventBus keeps sticky events between tests. Without this, the sticky
        // RefreshEvent from baseFragmentHooks would reach the next test's fragment when it
        // registers.
        EventBus.getDefault().removeAllStickyEvents();
        server.close();
    }

    private F add() {
        F fragment = new F();
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private View btn() {
        return f.findViewById(R.id.weekSigninBtn);
    }

    private String text(int id) {
        return ((TextView) f.findViewById(id)).getText().toString();
    }

    // 7 days; returns the button text and background res id
    private String render(int count, boolean today, boolean draw) {
        WeekSigninModel m = new WeekSigninModel();
        m.signincomplete = 7;
        m.signincount = count;
        m.today = today;
        m.isdraw = draw;
        m.money = "5";
        f.renderWeekSignin(m);
        // The background's shadow remembers which drawable resource it was loaded from, which is
        // how the light and dark buttons are told apart.
        return text(R.id.weekSigninBtn) + " " + shadowOf(btn().getBackground()).getCreatedFromResId();
    }

    @Test
    public void baseFragmentHooks() throws Exception {
        // Creating and showing the fragment in setUp must have produced exactly loadData followed
        // by one visible notification.
        assertEquals("[load, visible true]", f.calls.toString());
        Toolbar bar = f.initToolbar("我的", item -> f.calls.add("menu " + item.getTitle()), 0);
        bar.getMenu().add(0, 5, 0, "m");
        bar.getMenu().performIdentifierAction(5, 0);
        assertEquals("我的", text(vip.qfq.common.my.R.id.toolbar_title));
        View swipe = f.findViewById(R.id.swipeLayout);
        // Pull-to-refresh stays disabled after setup until stopRefresh enables it, which the
        // gesture below needs.
        assertFalse(swipe.isEnabled());
        f.stopRefresh();
        assertTrue(swipe.isEnabled());
        // a user's pull: down, drag well past the trigger distance, release
        long t = android.os.SystemClock.uptimeMillis();
        // Each pair is {action, y}: 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP. The
        // finger goes down at y 10 and is dragged 390 pixels before release.
        for (int[] e : new int[][]{{0, 10}, {2, 300}, {2, 400}, {1, 400}}) {
            swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(((SwipeRefreshLayout) swipe).isRefreshing());
        // the spinner's animation ends on a drawn frame, which Robolectric doesn't draw: end it as a frame would
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // onAnimationEnd runs on every child of the layout, including its spinner. The "pull"
        // entry then shows onRefresh was reached.
        for (int i = 0; i < ((SwipeRefreshLayout) swipe).getChildCount(); i++) {
            end.invoke(((SwipeRefreshLayout) swipe).getChildAt(i));
        }
        assertTrue(f.calls.contains("pull"));
        // The money endpoint gets its reply only after the pull has requested it once.
        TestSupport.waitFor(() -> server.count("GET /api/user/money") == 1);
        server.answer("/api/user/money", "{\"status\":0,\"ext\":{\"coin\":4321}}");
        fm.beginTransaction().hide(f).commitNow();
        fm.beginTransaction().show(f).commitNow();
        TestSupport.waitFor(() -> f.calls.contains("ext 4321"));
        // F's bindExt never writes coin, yet coin reads 4321, so the value is stored outside that
        // hook.
        assertEquals(4321, f.coin);
        // Pausing adds "visible false". After that, the plain RefreshEvent(false) adds nothing and
        // only the sticky RefreshEvent(true) adds "refresh", per the expected list.
        controller.pause();
        EventBus.getDefault().post(new RefreshEvent(false));
        EventBus.getDefault().postSticky(new RefreshEvent(true));
        assertEquals("[load, visible true, menu m, pull, visible false, visible true, ext 4321, visible false, refresh]", f.calls.toString());
        // A fragment added after the sticky post still receives it and gains "refresh" on
        // creation.
        assertTrue(add().calls.contains("refresh"));
    }

    @Test
    public void renderStates() {
        int light = R.drawable.home_redpacket_week_signin_btn_light, dark = R.drawable.home_redpacket_week_signin_btn_dark;
        assertEquals("签到领奖励 " + light, render(5, false, true));
        assertEquals("签到领奖励 " + light, render(5, false, false));
        assertEquals("连续签到领现金红包", text(R.id.weekSigninTitleTv));
        assertEquals("5元", text(R.id.weekSigninTipTv));
        LinearLayout days = (LinearLayout) f.findViewById(R.id.weekSigninResultPnl);
        // The count of 13 matches seven day icons and six lines between them.
        assertEquals(13, days.getChildCount());
        assertEquals(0xFFFCB31D, ((ColorDrawable) days.findViewWithTag("weekSigninLine5").getBackground()).getColor());
        assertEquals(0xFFD9D9D9, ((ColorDrawable) days.findViewWithTag("weekSigninLine6").getBackground()).getColor());
        int[] icons = {R.drawable.home_redpacket_week_signin_yes, R.drawable.home_redpacket_week_signin_no, R.drawable.home_redpacket_week_signin_redpacket};
        for (int i = 0; i < 3; i++) {
            ImageView icon = days.findViewWithTag("weekSigninIv" + (5 + i));
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("签到领5元红包 " + light, render(6, false, false));
        assertEquals("明日签到继续领奖 " + dark, render(0, true, true));
        assertEquals("明日签到继续领奖 " + dark, render(7, true, false));
        assertEquals("提现5元 " + light, render(7, true, true));
        assertEquals("提现5元", text(R.id.weekSigninTipTv));
        // For count 5 signed today, the remaining 7 − 5 = 2 days appear in the text, and isdraw
        // picks the withdraw or reward wording.
        assertEquals("再签2天可提5元 " + dark, render(5, true, true));
        assertEquals("再签2天奖励5元 " + dark, render(5, true, false));
        f.renderWeekSignin(null);
        assertEquals(View.GONE, f.findViewById(R.id.weekSigninPnl).getVisibility());
    }

    /**
     * Idles the looper so the ad screen starts, then checks that its payload names the ad code.
     * Finishing the screen reports onClose to its opener; the method then waits for the condition.
     */
    private void watch(String adCode, BooleanSupplier then) {
        shadowOf(Looper.getMainLooper()).idle();
        QfqAdActivity video = TestSupport.openNext(QfqAdActivity.class);
        assertTrue(video.getIntent().getStringExtra("payload").contains(adCode));
        video.finish();
        TestSupport.waitFor(then);
    }

    private void signIn(String answer, BooleanSupplier then) {
        render(5, false, false);
        server.answer("/dr/WeekSignIn", answer);
        btn().performClick();
        watch("serialSign_reward", then);
    }

    @Test
    public void signInVideoWeekSignInRewardPopup() {
        f.coin = 100;
        String ok = "{\"status\":0,\"model\":{\"signincomplete\":7,\"signincount\":6,\"money\":\"5\",\"ext\":{\"coin\":%d}}}";
        // Starting from coin 100, a reply with coin 130 gives a popup with rewardCount 30.
        // signincount 6 of 7 leaves one day in the button text.
        signIn(String.format(ok, 130), () -> text(R.id.weekSigninBtn).equals("再签1天奖励5元"));
        String popup = TestSupport.nextStarted().getStringExtra("payload");
        assertTrue(popup, popup.contains("恭喜获得") && popup.contains("\"rewardCount\":\"30\""));
        btn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestSupport.nextStarted());
        // No reward popup follows this reply with coin 100, unlike the first reply.
        signIn(String.format(ok, 100), () -> text(R.id.weekSigninBtn).equals("再签1天奖励5元"));
        assertNull(TestSupport.nextStarted());
        signIn("{\"status\":1,\"message\":\"今日已签\"}", () -> "今日已签".equals(ShadowToast.getTextOfLatestToast()));
        // Only the three signIn taps reached WeekSignIn; the tap in between sent nothing there.
        assertEquals(3, server.count("GET /dr/WeekSignIn"));
    }

    @Test
    public void withdrawDrawsOrOpensMiniProgram() {
        // wechat 1 in the withdraw list leads to WeekSignInDraw, whose reply with signincount 0
        // resets the button.
        server.answer("/withdraw/v1/withdrawlist", "{\"status\":0,\"model\":{\"wechat\":1}}");
        server.answer("/dr/WeekSignInDraw", "{\"status\":0,\"model\":{\"signincomplete\":7,\"signincount\":0,\"money\":\"5\"}}");
        render(7, true, true);
        btn().performClick();
        TestSupport.waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签到领奖励", text(R.id.weekSigninBtn));
        // With wechat 0, the tap hands a request to the WeChat SDK, logged as sendReq, and makes
        // no second draw call.
        server.answer("/withdraw/v1/withdrawlist", "{\"status\":0,\"model\":{\"wechat\":0}}");
        render(7, true, true);
        btn().performClick();
        TestSupport.waitFor(() -> server.count("withdrawlist") == 2);
        TestSupport.settle();
        assertEquals(1, server.count("WeekSignInDraw"));
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
        // A failing withdraw-list answer also ends in a WeChat request, for two sendReq logs in
        // all.
        server.answer("/withdraw/v1/withdrawlist", "{\"status\":1,\"msg\":\"busy\"}");
        render(7, true, true);
        btn().performClick();
        TestSupport.waitFor(() -> server.count("withdrawlist") == 3);
        TestSupport.settle();
        assertEquals(2, ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(l -> l.msg.startsWith("sendReq")).count());
    }

    /**
     * findViewsWithText matches views whose text contains the label, ignoring case. The first
     * match is clicked, and get(0) throws if none is found.
     */
    private static void tap(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void timeAwardPopupVideoRewardMultiple() {
        server.answer("/dr/TimeAward", "{\"status\":0,\"message\":\"ok\",\"model\":{\"result\":true,\"coin\":50,\"multiple\":2,\"code\":\"c1\",\"second\":60}}");
        server.answer("/dr/RewardMultiple", "{\"status\":0,\"model\":{\"coin\":100}}");
        f.requestTimeAward(3, "adc", "vc");
        TestSupport.waitFor(() -> f.calls.contains("delay 3 60"));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        // The second recorded request must be TimeAward carrying type, timestamp and sign in any
        // order; the lookaheads check each one.
        assertTrue(server.requests.get(1), server.requests.get(1).matches("GET /dr/TimeAward\\?(?=.*type=3)(?=.*timestamp=\\d+)(?=.*sign=\\w+).*"));
        QfqAdActivity popup = TestSupport.openNext(QfqAdActivity.class);
        assertTrue(popup.getIntent().getStringExtra("payload").contains("\"rewardCount\":\"50\""));
        tap(popup, "看视频奖励翻2倍");
        assertTrue(popup.isFinishing());
        watch("vc", () -> server.count("GET /dr/RewardMultiple?code=c1&multiple=2") == 1);
        // The reply's coin 100 appears as rewardCount in a new popup's logged payload. nextStarted
        // takes that screen, so the later assertNull sees only newer screens.
        TestSupport.waitFor(() -> TestSupport.logged("\"rewardCount\":\"100\""));
        TestSupport.nextStarted();
        // With result false no popup opens, but the 30-second delay still reaches onTimeAwardDelay
        // for type 4.
        server.answer("/dr/TimeAward", "{\"status\":0,\"message\":\"\",\"model\":{\"result\":false,\"second\":30}}");
        f.requestTimeAward(4, "adc", "vc");
        TestSupport.waitFor(() -> f.calls.contains("delay 4 30"));
        // Status 1 fails even with result true: the message is toasted, no screen opens and no
        // delay is reported.
        server.answer("/dr/TimeAward", "{\"status\":1,\"message\":\"稍后再来\",\"model\":{\"result\":true,\"second\":30}}");
        f.requestTimeAward(5, "adc", "vc");
        TestSupport.waitFor(() -> "稍后再来".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TestSupport.nextStarted());
        assertFalse(f.calls.contains("delay 5 30"));
    }
}
