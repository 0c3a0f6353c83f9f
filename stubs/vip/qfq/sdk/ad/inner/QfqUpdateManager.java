// Stand-in for the ad SDK's update check: GETs app/update and parses it with the project's QfqAppUpdateInfo.
package vip.qfq.sdk.ad.inner;

import org.json.JSONObject;

import vip.qfq.component.user.ApiAddress;
import vip.qfq.sdk.ad.inner.entities.QfqAppUpdateInfo;

public class QfqUpdateManager {
    public void checkAppUpdateInfo(final QfqInnerApiManager.CheckUpdateListener listener) {
        QfqSdkInnerApi.getApiManager().getQfqDataWithPath(ApiAddress.getQfqDataApi(), "app/update", null, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onErrorResponse(String error) {
                listener.onLoadUpdateInfo(null);
            }

            @Override
            public void onResponse(JSONObject object) {
                QfqAppUpdateInfo info = new QfqAppUpdateInfo();
                info.jsonObjToJavaBean(object);
                listener.onLoadUpdateInfo(info.getModel());
            }
        });
    }
}
