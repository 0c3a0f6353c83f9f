package vip.qufenqian.crayfish.function.j;

import vip.qfq.component.navigation.QfqBaseModule;

// Navigation module "native_netflow_setting" (IQfqModuleFactory).
public class NetflowSettingModule extends QfqBaseModule {
}
