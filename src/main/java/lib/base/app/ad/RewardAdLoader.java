/*
 * Asks the server to apply a reward multiple, then shows the result. show builds a JSON body from
 * code and multiple and posts it through the ad SDK's API manager to the RewardMultiple path under
 * the given base URL. A transport error is shown as a toast. A reply is checked and leads to
 * either the reward dialog or a toast.
 */
package lib.base.app.ad;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qfq.component.util.QfqToastUtil;
import vip.qfq.sdk.ad.QfqAdSdk;
import vip.qfq.sdk.ad.inner.QfqInnerApiManager;
import vip.qufenqian.crayfish.util.DialogUtil;

/**
 * Claims a reward multiple after a watched video and shows the coins it brought.
 */
public class RewardAdLoader {

    private static final RewardAdLoader INSTANCE = new RewardAdLoader();

    public static RewardAdLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The dialog opens only when status is 0 and a model object is present. Any other reply toasts
     * its message field, which optString turns into an empty string when absent.
     */
    public void show(final Activity activity, final String adPositionId, String baseUrl, String code, int multiple) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("multiple", multiple);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QfqAdSdk.qfqInnerApiManager().getQfqDataWithPath(baseUrl, "RewardMultiple", json, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onErrorResponse(String error) {
                QfqToastUtil.show(activity, error);
            }

            @Override
            public void onResponse(JSONObject object) {
                JSONObject model = object.optJSONObject("model");
                // A missing status reads as -1, so a reply without one counts as a failure.
                if (object.optInt("status", -1) == 0 && model != null) {
                    // If coin is absent, optInt gives 0 and the dialog shows a reward of 0.
                    DialogUtil.showRewardDialog(activity, adPositionId, new QfqPopWindowModel().setRewardCount(model.optInt("coin")), null);
                } else {
                    QfqToastUtil.show(activity, object.optString("message"));
                }
            }
        });
    }
}
