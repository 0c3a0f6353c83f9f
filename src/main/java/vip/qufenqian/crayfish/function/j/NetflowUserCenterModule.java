package vip.qufenqian.crayfish.function.j;

import vip.qfq.component.navigation.QfqBaseModule;

// Navigation module "native_netflow_usercenter" (IQfqModuleFactory).
public class NetflowUserCenterModule extends QfqBaseModule {
}
