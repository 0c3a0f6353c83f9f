/*
 * Tests QfqAllGroupApiManagerImpl against the local Server: member binding, coin refresh, the
 * update check, and the welcome chain from the home call to the claimed multiple. Each test gets a
 * new activity and server, and tearDown closes the server and clears any planned ad failures.
 */
package vip.qfq.component.manager.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vip.qfq.component.TestSupport.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.sdk.ad.QfqAdActivity;
import vip.qfq.sdk.ad.QfqAdManager;
import vip.qfq.sdk.ad.QfqUserManager;

@RunWith(RobolectricTestRunner.class)
public class QfqAllGroupApiManagerImplTest {
    QfqAllGroupApiManagerImpl api = new QfqAllGroupApiManagerImpl();
    Activity act;
    Server s;

    @Before
    public void setUp() throws Exception {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // The Server constructor points both API hosts at itself, so every request in the test
        // lands here and unanswered paths get 404.
        s = new Server();
    }

    @After
    public void tearDown() {
        s.close();
        QfqAdManager.failNextLoads(0, null, null);
    }

    @Test
    public void bindMemberAndRefreshCoins() {
        List<String> ids = new ArrayList<>();
        QfqUserManager.UserListener listener = new QfqUserManager.UserListener() {
            public void onLoginSuccess(String memberId) { ids.add(memberId); }
            public void onLoginFailed(String msg) { fail(msg); }
        };
        // "138" comes back as the member id, while null yields an id beginning "device-"; both
        // arrive only after the main looper idles.
        api.bindMember(listener, "138");
        api.bindMember(listener, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("138", ids.get(0));
        assertTrue(ids.get(1).startsWith("device-"));
        QfqExtModel ext = new QfqExtModel();
        ext.coin = 7;
        // Coin 7 logs "refreshUserCoin 7"; the count of one shows the null ext added no second
        // such line and did not throw.
        api.refreshQfqMoney(ext);
        api.refreshQfqMoney(null);
        assertEquals(1, ShadowLog.getLogsForTag("QfqAdSdk").stream().filter(l -> l.msg.startsWith("refreshUserCoin 7")).count());
    }

    @Test
    public void updateShowsDialogOrToast() {
        // must 1 gives a dialog that cannot be cancelled, titled with the version and showing the
        // content; its positive button starts an intent whose data is the apk URL.
        s.answer("/api/app/update", "{\"status\":0,\"model\":{\"must\":1,\"version\":\"2.0\",\"content\":\"新功能\",\"apk\":\"http://127.0.0.1/x.apk\"}}");
        api.checkAppUpdate(act, false);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("2.0"));
        assertEquals("新功能", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/x.apk", nextStarted().getDataString());
        // An empty model stays silent when the flag is false, while true shows a toast naming the
        // current version 1.0.0.
        s.answer("/api/app/update", "{\"status\":0,\"model\":{}}");
        api.checkAppUpdate(act, false);
        settle();
        assertNull(ShadowToast.getLatestToast());
        api.checkAppUpdate(act, true);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已是最新版本1.0.0", ShadowToast.getTextOfLatestToast());
        // Once the activity is finishing, even a check with the flag true shows no toast.
        act.finish();
        ShadowToast.reset();
        api.checkAppUpdate(act, true);
        settle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void welcomeChainPlaysVideoAndClaimsMultiple() throws Exception {
        s.answer("/api/charge/home", "{\"status\":0,\"model\":{\"welcome\":1}}")
                .answer("/api/charge/welcome", "{\"status\":0,\"model\":{\"title\":\"欢迎\",\"adCode\":\"w\",\"coin\":10,"
                        + "\"multipleBtn\":{\"multiple\":2,\"code\":\"m1\",\"intent\":{\"code\":\"wv\"}}},\"ext\":{\"coin\":99}}")
                .answer("/api/charge/multipledo", "{\"status\":0,\"model\":{\"coin\":20}}");
        // The first welcome run's video load fails, so tapping its top button claims nothing.
        QfqAdManager.failNextLoads(1, null, null);
        api.postQfqWelcome(act, "welcome");
        tapTop(next());
        api.postQfqWelcome(act, "welcome");
        QfqAdActivity pop = next();
        // The second run opens pop window type 4 with the welcome title and 10 coins, and the ext
        // coin 99 is logged as a coin refresh.
        assertTrue(logged("openDialogWithType 4") && logged("refreshUserCoin 99"));
        JSONObject p = new JSONObject(pop.getIntent().getStringExtra("payload"));
        assertTrue(p.getString("title").equals("欢迎") && p.getString("rewardCount").equals("10"));
        // The top button plays the video named by the button's intent code "wv"; finishing it
        // posts code m1 to multipledo.
        tapTop(pop);
        assertTrue(logged("loadVideoAd wv"));
        next().finish();
        // A later pop window carries rewardCount 30, which matches the 10 welcome coins plus the
        // 20 from multipledo; only the second run calls multipledo.
        waitFor(() -> logged("\"rewardCount\":\"30\""));
        assertEquals(1, s.count("multipledo"));
        assertTrue(s.requests.contains("POST /api/charge/multipledo {\"code\":\"m1\"}"));
    }

    /**
     * Waits because the pop window starts after an HTTP answer on a worker thread; the one-slot
     * array lets the lambda keep the intent it read.
     */
    QfqAdActivity next() {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = nextStarted()) != null);
        return Robolectric.buildActivity(QfqAdActivity.class, i[0]).setup().get();
    }

    /**
     * Clicks every child whose text contains "2倍", the multiple-2 button's label, then idles so
     * the click's work runs.
     */
    static void tapTop(Activity pop) {
        ViewGroup g = (ViewGroup) ((ViewGroup) pop.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (((TextView) g.getChildAt(i)).getText().toString().contains("2倍")) {
                g.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void welcomeStopsWithoutWelcomeAndToastsMsg() {
        s.answer("/api/charge/home", "{\"status\":0,\"model\":{\"welcome\":0}}");
        api.postQfqWelcome(act, "welcome");
        // welcome 0 ends the chain after the home request; settle gives a late welcome call time
        // to show up before counting.
        waitFor(() -> s.requests.size() == 1);
        settle();
        assertEquals(0, s.count("charge/welcome"));
        // status 1 toasts its msg and opens no pop window.
        s.answer("/api/charge/home", "{\"status\":0,\"model\":{\"welcome\":1}}")
                .answer("/api/charge/welcome", "{\"status\":1,\"msg\":\"已领取\"}");
        api.postQfqWelcome(act, "welcome");
        waitFor(() -> "已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(logged("openDialogWithType"));
    }
}
