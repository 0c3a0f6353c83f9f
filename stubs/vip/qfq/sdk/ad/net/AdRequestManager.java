// Stand-in for the ad SDK's report client: POSTs an ad report to the data API.
package vip.qfq.sdk.ad.net;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.util.QfqStringUtil;
import vip.qfq.sdk.ad.inner.QfqInnerApiManager;
import vip.qfq.sdk.ad.inner.QfqSdkInnerApi;
import vip.qfq.sdk.ad.model.report.AdReportRequest;
import vip.qfq.sdk.ad.outer.a.p;

public class AdRequestManager {
    private static final AdRequestManager INSTANCE = new AdRequestManager();

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    public void reportAd(AdReportRequest request, final p.b<JSONObject> listener, final p.a errorListener) {
        JSONObject body;
        try {
            body = new JSONObject(QfqStringUtil.toJson(request));
        } catch (JSONException e) {
            if (errorListener != null) {
                errorListener.onErrorResponse(e.toString());
            }
            return;
        }
        QfqSdkInnerApi.getApiManager().postQfqDataWithPath(ApiAddress.getQfqDataApi(), "ad/report", body, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onErrorResponse(String error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }

            @Override
            public void onResponse(JSONObject object) {
                if (listener != null) {
                    listener.onResponse(object);
                }
            }
        });
    }
}
