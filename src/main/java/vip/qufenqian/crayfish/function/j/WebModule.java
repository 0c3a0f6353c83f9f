package vip.qufenqian.crayfish.function.j;

import vip.qfq.component.navigation.QfqBaseModule;

// Navigation module "QFQ_WEB" (IQfqModuleFactory).
public class WebModule extends QfqBaseModule {
}
