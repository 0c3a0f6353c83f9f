/*
 * Tests the web navigation helpers in QfqWebUtil, which set URLs, the webType extra and pageConfig
 * JSON. It also tests the QfqActivityUtil start helpers and the popup statistics logging. Each
 * check reads the intent that was started most recently, through TestSupport.nextStarted.
 */
package vip.qfq.component.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import vip.qfq.component.TestSupport;
import vip.qfq.component.entities.common.MyWebConfig;
import vip.qfq.component.splash.QfqPrivacyActivity;
import vip.qfq.component.user.ApiAddress;

@RunWith(RobolectricTestRunner.class)
public class QfqUtilTest {
    final Application app = RuntimeEnvironment.getApplication();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every reward page except about and privacy is expected to carry exactly this query string.
     */
    final String reward = ApiAddress.getQfqRewardDataHost(), query = "_av=1.0.0&_ch=official&_appid=10001";

    static JSONObject config(Intent web) throws Exception {
        return new JSONObject(web.getStringExtra("pageConfig"));
    }

    @Test
    public void webPageOpensWebModule() {
        QfqWebUtil.toAboutUs(activity);
        Intent web = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The about page has no query string and uses webType 1; the withdraw page uses 0.
        assertEquals(reward + "page/help/about", web.getDataString());
        assertEquals(1, web.getIntExtra("webType", -1));
    }

    @Test
    public void webUrlsAndPageConfigs() throws Exception {
        QfqWebUtil.toPrivacy(activity);
        // The privacy URL gets an "r" number before the common query.
        assertTrue(TestSupport.nextStarted().getDataString().matches(reward + "page/help/privacy_protocol\\?r=\\d+&" + query));
        QfqWebUtil.toWithdraw(activity);
        Intent web = TestSupport.nextStarted();
        assertEquals(reward + "page/account/cashout?" + query, web.getDataString());
        assertEquals(0, web.getIntExtra("webType", -1));
        assertEquals("{\"toolbarBgColor\":\"#ee4235\",\"title\":\"提现\"}", config(web).getJSONObject("toolbar").toString());
        assertFalse(config(web).getJSONObject("statusbar").getBoolean("isPenetrable"));
        JSONObject buttons = config(web).getJSONObject("buttonInfo");
        // The flags are joined in this order: refresh, back, close, intercept back, pull to
        // refresh.
        assertEquals("truetruetruefalsefalse", "" + buttons.get("hasRefresh") + buttons.get("hasBack")
                + buttons.get("hasClose") + buttons.get("hasInterceptBackBtn") + buttons.get("hasPullToRefresh"));
        QfqWebUtil.toQfqData(activity);
        String data = TestSupport.nextStarted().getDataString();
        // The data page is signed with a timestamp and a 32-character hexadecimal sign, then
        // tagged with the component version.
        assertTrue(data, data.matches(ApiAddress.getQfqDataApi()
                + "home/xukunping\\?timestamp=\\d+&sign=[0-9a-f]{32}&_component=1.5.3-sensors"));
        QfqWebUtil.toWelfare(activity, "https://x.test/w", null);
        web = TestSupport.nextStarted();
        assertEquals("https://x.test/w", web.getDataString());
        // An external URL is used unchanged, and a null title becomes an empty toolbar title.
        assertEquals("", config(web).getJSONObject("toolbar").getString("title"));
        QfqWebUtil.toQfqWebGame(activity, "page/game");
        assertTrue(config(TestSupport.nextStarted()).getJSONObject("statusbar").getBoolean("isPenetrable"));
        // A null context, or an empty URL, starts nothing.
        QfqWebUtil.toQfqWeb(null, 0, "page/x", null);
        QfqWebUtil.toWelfare(activity, "", "t");
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void webConfigWithOwnActivity() throws Exception {
        MyWebConfig config = new MyWebConfig("https://x.test/own").setSelfActivity(QfqPrivacyActivity.class);
        // With true, only the penetrable status bar is added, as the expected pageconfig extra
        // shows.
        QfqWebUtil.addStatusBarMap(config, true);
        QfqWebUtil.toQfqWeb(app, config.setBottomTabName("tab"));
        Intent own = TestSupport.nextStarted();
        assertEquals(QfqPrivacyActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("https://x.test/own", own.getStringExtra("ext_webView_from_url"));
        assertEquals("{\"statusbar\":{\"isPenetrable\":true}}", own.getStringExtra("ext_webView_pageconfig"));
        assertEquals("tab", own.getStringExtra("bottomTabName"));
        // Starting from the application context adds FLAG_ACTIVITY_NEW_TASK.
        assertTrue((own.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A null tab name leaves the extra out entirely.
        QfqWebUtil.toQfqWeb(activity, config.setBottomTabName(null));
        assertFalse(TestSupport.nextStarted().hasExtra("bottomTabName"));
        // Without its own activity, the config falls back to the web intent: the URL becomes the
        // data and the config the pageConfig extra.
        QfqWebUtil.toQfqWeb(activity, config.setSelfActivity(null));
        Intent web = TestSupport.nextStarted();
        assertEquals("https://x.test/own", web.getDataString());
        assertEquals("{\"statusbar\":{\"isPenetrable\":true}}", web.getStringExtra("pageConfig"));
    }

    @Test
    public void activityHelpers() {
        // The first call only shows a toast; the second call moves the task to the back.
        QfqActivityUtil.appBackHome(activity);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        QfqActivityUtil.appBackHome(activity);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        QfqActivityUtil.startActivity(app, new Intent("a"));
        assertTrue((TestSupport.nextStarted().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        QfqActivityUtil.startActivity(activity, new Intent("b"));
        // Starting from an activity context leaves FLAG_ACTIVITY_NEW_TASK off.
        assertEquals(0, TestSupport.nextStarted().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        QfqActivityUtil.startActivityForResult(activity, QfqPrivacyActivity.class, extras, 7);
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals("v", TestSupport.nextStarted().getStringExtra("k"));
        // A null context or a null intent starts nothing.
        QfqActivityUtil.startActivity(null, new Intent("c"));
        QfqActivityUtil.startActivity(app, null);
        QfqActivityUtil.startActivityForResult(null, QfqPrivacyActivity.class, 8);
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void popupStatistics() {
        QfqStatisticsUtil.popupShow("读写权限");
        assertTrue(TestSupport.logged("track popupShow {\"title\":\"读写权限\"}"));
        String[][] clicks = {{"allow", "允许"}, {"deny", "拒绝"}, {"ok", "好的"}};
        // Types 1 to 3 map to the button types allow, deny and ok, each with its Chinese label.
        for (int type = 1; type <= 3; type++) {
            QfqStatisticsUtil.popupClick("电话权限", type);
            assertTrue(TestSupport.logged("track popupButtonClick {\"title\":\"电话权限\",\"button_type\":\""
                    + clicks[type - 1][0] + "\",\"button_desc\":\"" + clicks[type - 1][1] + "\"}"));
        }
        int logs = ShadowLog.getLogsForTag("QfqAdSdk").size();
        // An unknown type (4) and an empty title add no log lines at all.
        QfqStatisticsUtil.popupClick("电话权限", 4);
        QfqStatisticsUtil.popupShow("");
        assertEquals(logs, ShadowLog.getLogsForTag("QfqAdSdk").size());
    }
}
