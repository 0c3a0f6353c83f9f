package vip.qfq.component.navigation;

import vip.qufenqian.crayfish.function.j.a;
import vip.qufenqian.crayfish.function.j.b;
import vip.qufenqian.crayfish.function.j.c_2;
import vip.qufenqian.crayfish.function.j.d_2;
import vip.qufenqian.crayfish.function.j.e_2;
import vip.qufenqian.crayfish.function.j.f_2;
import vip.qufenqian.crayfish.function.j.g_2;

public class IQfqModuleFactory {

    /**
     * Returns a new module on every call. Keys match exactly and are case-sensitive. An unknown or
     * null key returns null, so callers must check the result.
     */
    public static IQfqModule create(String key) {
        if ("QFQ_WEB".equals(key)) {
            return new b();
        }

        if ("native_red_packet".equals(key)) {
            return new g_2();
        }

        if ("native_netflow_usercenter".equals(key)) {
            return new f_2();
        }

        if ("native_netflow_setting".equals(key)) {
            return new e_2();
        }

        if ("native_wifi_free".equals(key)) {
            return new a();
        }

        if ("native_netflow_accelerate".equals(key)) {
            return new c_2();
        }

        if ("native_netflow_mananger".equals(key)) {
            return new d_2();
        }
        return null;
    }
}
