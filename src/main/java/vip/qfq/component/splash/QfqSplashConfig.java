/*
 * Mutable holder of splash settings with defaults: protocol agreement required, permissions
 * optional, no load timeout or tips set, timeout interception on and a 30 second maximum. The
 * splash activity reads the permission flag, the load timeout and the tips pattern.
 */
package vip.qfq.component.splash;

public class QfqSplashConfig {
    private boolean mustAgreeProtocol = true;
    /**
     * 是否弹出权限申请框
     */
    private boolean needPermission;
    /**
     * In milliseconds. The default 0, or any value not above 0, makes the splash activity use 8000
     * ms.
     */
    private long loadSplashTimeout;
    /**
     * 进度条加载提示文字，不传则使用默认文本
     */
    private String loadSplashTips;
    /**
     * 是否支持超时拦截，默认为true
     */
    private boolean supportTimeoutStarted = true;
    /**
     * 最大超时时间
     */
    private long maxTimeout = 30 * 1000L;
    private QfqSplashIntercept intercept;

    public QfqSplashIntercept getIntercept() {
        return intercept;
    }

    public long getLoadSplashTimeout() {
        return loadSplashTimeout;
    }

    public String getLoadSplashTips() {
        return loadSplashTips;
    }

    public long getMaxTimeout() {
        return maxTimeout;
    }

    public boolean isMustAgreeProtocol() {
        return mustAgreeProtocol;
    }

    public boolean isNeedPermission() {
        return needPermission;
    }

    public boolean isSupportTimeoutStarted() {
        return supportTimeoutStarted;
    }

    public void setIntercept(QfqSplashIntercept intercept) {
        this.intercept = intercept;
    }

    /**
     * 设置加载开屏的超时时限
     *
     * @param loadSplashTimeout 单位 毫秒
     */
    public void setLoadSplashTimeout(long loadSplashTimeout) {
        this.loadSplashTimeout = loadSplashTimeout;
    }

    /**
     * 等待进度条文字描述，不设置时默认提示为 "正在加载资源…%d%%"
     */
    public void setLoadSplashTips(String loadSplashTips) {
        // The text is a format pattern given the progress value as one int, so "加载中%d%%" at 40
        // shows "加载中40%". A pattern that fails to format falls back to the default text.
        this.loadSplashTips = loadSplashTips;
    }

    /**
     * 设置最大超时时间
     */
    public void setMaxTimeout(long maxTimeout) {
        this.maxTimeout = maxTimeout;
    }

    public void setMustAgreeProtocol(boolean mustAgreeProtocol) {
        this.mustAgreeProtocol = mustAgreeProtocol;
    }

    /**
     * False, the default, lets loading continue after a denial; true keeps showing the permission
     * dialog until the permissions are granted.
     */
    public void setNeedPermission(boolean needPermission) {
        this.needPermission = needPermission;
    }

    /**
     * 设置是否支持超时拦截
     */
    public void setSupportTimeoutStarted(boolean supportTimeoutStarted) {
        this.supportTimeoutStarted = supportTimeoutStarted;
    }
}
