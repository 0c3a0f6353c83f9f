package vip.qfq.component.splash;

/**
 * 开屏超时拦截，由应用实现并设置到 {@link QfqSplashConfig}
 */
public interface QfqSplashIntercept {
}
