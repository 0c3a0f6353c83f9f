package vip.qufenqian.crayfish.function.j;

import vip.qfq.component.navigation.QfqBaseModule;

// Navigation module "native_wifi_free" (IQfqModuleFactory).
public class WifiFreeModule extends QfqBaseModule {
}
