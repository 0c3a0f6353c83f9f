package vip.qufenqian.crayfish.function.j;

import vip.qfq.component.navigation.QfqBaseModule;

// Navigation module "native_netflow_accelerate" (IQfqModuleFactory).
public class NetflowAccelerateModule extends QfqBaseModule {
}
