package vip.qufenqian.crayfish.function.j;

import vip.qfq.component.navigation.QfqBaseModule;

// Navigation module "native_netflow_mananger" (IQfqModuleFactory).
public class NetflowManagerModule extends QfqBaseModule {
}
