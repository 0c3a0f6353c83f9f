// Stand-in for the ad SDK's inner API access: one shared API manager and update manager.
package vip.qfq.sdk.ad.inner;

public class QfqSdkInnerApi {
    private static final QfqInnerApiManager API_MANAGER = new QfqInnerApiManagerImp();
    private static final QfqUpdateManager UPDATE_MANAGER = new QfqUpdateManager();

    public static QfqInnerApiManager getApiManager() {
        return API_MANAGER;
    }

    public static QfqUpdateManager getUpdateManager() {
        return UPDATE_MANAGER;
    }
}
