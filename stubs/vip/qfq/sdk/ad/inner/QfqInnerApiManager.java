// Stand-in for the ad SDK's inner API interface: HTTP calls to the project's servers and a few app-state calls.
package vip.qfq.sdk.ad.inner;

import org.json.JSONObject;

import vip.qfq.sdk.ad.inner.entities.QfqUpdateInfoModel;

public interface QfqInnerApiManager {
    void getQfqDataWithPath(String baseUrl, String path, JSONObject json, QfqRespListener listener);

    void postQfqDataWithPath(String baseUrl, String path, JSONObject json, QfqRespListener listener);

    void refreshUserCoin(int coin);

    boolean isAppOpen();

    void userWritePermissionReject(boolean reject);

    void userImeiReject(boolean reject);

    interface QfqRespListener {
        void onErrorResponse(String error);

        void onResponse(JSONObject object);
    }

    interface CheckUpdateListener {
        void onLoadUpdateInfo(QfqUpdateInfoModel model);
    }
}
