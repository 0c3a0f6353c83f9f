/*
 * Robolectric tests for the navigation modules: the factory that maps string keys to module
 * classes, icon preloading during init, and statistics reporting that drops a repeat call made too
 * soon. The tests observe effects in two ways: request counts on the TestSupport.Server, and log
 * lines written under the "QfqAdSdk" tag, which tracked() counts.
 */
package vip.qfq.component.navigation;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import vip.qfq.component.TestSupport;
import vip.qfq.component.util.QfqStringUtil;
import vip.qufenqian.crayfish.function.j.*;

@RunWith(RobolectricTestRunner.class)
public class QfqModuleTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts every "track appNavigation" line logged under the "QfqAdSdk" tag so far, so the
     * values asserted in statisticsWithQuietTime are running totals, not per-call counts.
     */
    static long tracked() {
        return ShadowLog.getLogsForTag("QfqAdSdk").stream().filter(log -> log.msg.startsWith("track appNavigation")).count();
    }

    @Test
    public void createByKey() {
        String[] keys = {"QFQ_WEB", "native_red_packet", "native_netflow_usercenter", "native_netflow_setting",
                "native_wifi_free", "native_netflow_accelerate", "native_netflow_mananger", "other", null};
        Class<?>[] types = {WebModule.class, RedPacketModule.class, NetflowUserCenterModule.class, NetflowSettingModule.class,
                WifiFreeModule.class, NetflowAccelerateModule.class, NetflowManagerModule.class};
        // Only the first seven keys have an entry in types, so for i = 7 ("other") and i = 8
        // (null) the expected class is null; the null key must yield no module rather than an
        // exception.
        for (int i = 0; i < keys.length; i++) {
            IQfqModule module = IQfqModuleFactory.create(keys[i]);
            assertEquals(i < 7 ? types[i] : null, module == null ? null : module.getClass());
        }
    }

    @Test
    public void initPreloadsIcons() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            String host = vip.qfq.component.user.ApiAddress.getQfqDataApi();
            IQfqModule module = IQfqModuleFactory.create("QFQ_WEB");
            module.init(context, QfqStringUtil.fromJson("{\"normalImg\":\"" + host + "n.png\",\"selectedImg\":\""
                    + host + "s.png\",\"protruding\":true}", QfqModuleConfig.class));
            // normalImg and selectedImg point at the server through the data API host, whose
            // requests arrive as /api/...; waitFor polls until each icon has been fetched exactly
            // once.
            TestSupport.waitFor(() -> server.count("GET /api/n.png") == 1 && server.count("GET /api/s.png") == 1);
        }
    }

    @Test
    public void statisticsWithQuietTime() throws Exception {
        IQfqModule module = IQfqModuleFactory.create("native_red_packet");
        module.init(context, QfqStringUtil.fromJson("{\"title\":\"首页\",\"statistics\":\"nav_1\"}", QfqModuleConfig.class));
        // This first call logs two things: the BottomNavigationClick event with the statistics id,
        // and the tracked JSON with source "root".
        module.statistics(true);
        assertTrue(TestSupport.logged("eventStatistics BottomNavigationClick nav_1"));
        assertTrue(TestSupport.logged("track appNavigation {\"title\":\"首页\",\"source\":\"root\",\"is_click\":true,\"statistics_id\":\"nav_1\"}"));
        // An immediate second call is dropped, so the track total stays at 1.
        module.statistics(true);
        assertEquals(1, tracked());
        // After 850 ms a call goes through again; this one is reported with is_click false and
        // raises the total to 2.
        Thread.sleep(850);
        module.statistics(false);
        assertTrue(TestSupport.logged("\"is_click\":false"));
        // This config has no "statistics" id, and its call adds no track line, so the total stays
        // at 2.
        IQfqModule none = IQfqModuleFactory.create("native_wifi_free");
        none.init(context, QfqStringUtil.fromJson("{\"title\":\"wifi\"}", QfqModuleConfig.class));
        none.statistics(true);
        assertEquals(2, tracked());
    }
}
