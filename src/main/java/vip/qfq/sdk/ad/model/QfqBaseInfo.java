package vip.qfq.sdk.ad.model;

import org.json.JSONObject;

/**
 * Base of the API answers: every answer carries "status" and "msg" beside its own "model".
 */
public abstract class QfqBaseInfo {
    protected int status;
    protected String msg;

    public abstract QfqBaseInfo jsonObjToJavaBean(JSONObject jsonObj);

    public void commonJsonObjToJavaBean(JSONObject jsonObj) {
        status = jsonObj.optInt("status");
        msg = jsonObj.optString("msg");
    }
}
