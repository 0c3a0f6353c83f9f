/*
 * Maps a navigation key to a new module instance, so each call builds a fresh object. Keys are
 * compared as constant.equals(key), so a null key is handled, and it returns null just as an
 * unknown key does. Callers must check the result.
 */
package vip.qfq.component.navigation;

import vip.qufenqian.crayfish.function.j.WifiFreeModule;
import vip.qufenqian.crayfish.function.j.WebModule;
import vip.qufenqian.crayfish.function.j.NetflowAccelerateModule;
import vip.qufenqian.crayfish.function.j.NetflowManagerModule;
import vip.qufenqian.crayfish.function.j.NetflowSettingModule;
import vip.qufenqian.crayfish.function.j.NetflowUserCenterModule;
import vip.qufenqian.crayfish.function.j.RedPacketModule;

public class IQfqModuleFactory {

    public static IQfqModule create(String key) {
        if ("QFQ_WEB".equals(key)) {
            return new WebModule();
        }

        if ("native_red_packet".equals(key)) {
            return new RedPacketModule();
        }

        if ("native_netflow_usercenter".equals(key)) {
            return new NetflowUserCenterModule();
        }

        if ("native_netflow_setting".equals(key)) {
            return new NetflowSettingModule();
        }

        if ("native_wifi_free".equals(key)) {
            return new WifiFreeModule();
        }

        if ("native_netflow_accelerate".equals(key)) {
            return new NetflowAccelerateModule();
        }

        // The key is matched exactly as spelled here, so configuration must use the same spelling
        // to get a NetflowManagerModule.
        if ("native_netflow_mananger".equals(key)) {
            return new NetflowManagerModule();
        }
        return null;
    }
}
