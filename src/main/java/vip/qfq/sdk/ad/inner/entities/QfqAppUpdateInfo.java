/*
 * Turns a parsed server response into an app-update description: jsonObjToJavaBean first fills the
 * fields shared through QfqBaseInfo, then copies the nested "model" object's four keys into a
 * fresh QfqUpdateInfoModel and returns this.
 */
package vip.qfq.sdk.ad.inner.entities;

import java.io.Serializable;

import org.json.JSONObject;

import vip.qfq.sdk.ad.model.QfqBaseInfo;

public class QfqAppUpdateInfo extends QfqBaseInfo implements Serializable {
    /**
     * Null when the response carried no usable "model" object, so a null check tells callers
     * whether update data is present.
     */
    private QfqUpdateInfoModel model;

    public QfqUpdateInfoModel getModel() {
        return model;
    }

    @Override
    public QfqBaseInfo jsonObjToJavaBean(JSONObject jsonObj) {
        commonJsonObjToJavaBean(jsonObj);
        QfqUpdateInfoModel infoModel = new QfqUpdateInfoModel();
        JSONObject modelObj = jsonObj.optJSONObject("model");
        // An empty "{}" object is treated like a missing one; parsing it would give a model with
        // must 0 and empty strings that looks real.
        if (modelObj != null && !modelObj.toString().equals("{}")) {
            infoModel.setMust(modelObj.optInt("must"));
            infoModel.setVersion(modelObj.optString("version"));
            infoModel.setContent(modelObj.optString("content"));
            infoModel.setApk(modelObj.optString("apk"));
            this.model = infoModel;
        } else this.model = null;
        return this;
    }

    public void setModel(QfqUpdateInfoModel model) {
        this.model = model;
    }
}
