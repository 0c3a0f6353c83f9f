package vip.qufenqian.crayfish.function.j;

import vip.qfq.component.navigation.QfqBaseModule;

// Navigation module "native_red_packet" (IQfqModuleFactory).
public class RedPacketModule extends QfqBaseModule {
}
