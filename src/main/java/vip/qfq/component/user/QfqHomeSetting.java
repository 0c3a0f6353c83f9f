/*
 * Fetches the check-in setting from the home API, stores it in LiveData and decides which popup
 * the given activity should open. A first-status value of 1 sends the user to the newcomer reward
 * screen, limited to once per ten minutes per instance. Otherwise a check-in popup opens when the
 * countdown is zero and check-ins remain. Both popups are started for a result with the caller's
 * request code.
 */
package vip.qfq.component.user;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.component.storage.QfqHomeSettingModel;
import vip.qfq.component.util.QfqStringUtil;
import vip.qfq.sdk.ad.inner.QfqInnerApiManager;
import vip.qfq.sdk.ad.inner.QfqSdkInnerApi;

public class QfqHomeSetting {
    /**
     * Holds the last setting parsed from a status-0 reply; errors, null replies and parse failures
     * leave it unchanged.
     */
    public MutableLiveData<QfqHomeSettingModel> homeSettingModel = new MutableLiveData<>();
    /**
     * Time in ms of the last newcomer launch; it starts at 0, so the first newcomer check always
     * passes.
     */
    private long lastOpenNewcomerTime;

    public void refreshSetting(Activity activity, int requestCode) {
        // Makes no request while the SDK reports the app as not open.
        if (!QfqSdkInnerApi.getApiManager().isAppOpen()) return;
        QfqSdkInnerApi.getApiManager().getQfqDataWithPath(ApiAddress.getQfqHomeApi(), "Home/GetCheckinSetting", null, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onErrorResponse(String errorMsg) {
            }

            @Override
            public void onResponse(JSONObject obj) {
                if (obj == null) return;
                JSONObject data = null;
                try {
                    // A non-zero status returns before model is read; a missing status or model
                    // key is logged and leaves data null.
                    if (obj.getInt("status") != 0) return;
                    data = obj.getJSONObject("model");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (data == null) return;
                QfqHomeSettingModel model = QfqStringUtil.fromJson(data.toString(), QfqHomeSettingModel.class);
                if (model == null) return;

                // Set before the activity checks, so it is updated even when no popup opens.
                homeSettingModel.setValue(model);
                if (activity != null && !activity.isFinishing()) {
                    if (model.getFirstStatus() == 1) {
                        long now = System.currentTimeMillis();
                        // 10 * 60 * 1000 is 600000 ms, so a newcomer screen launched at minute 0
                        // blocks another until after minute 10; the return below skips the
                        // check-in popup either way.
                        if (now - lastOpenNewcomerTime > 10 * 60 * 1000) {
                            Intent intent = new Intent(activity, QfqNewcomerRewardDialog.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivityForResult(intent, requestCode);
                            lastOpenNewcomerTime = System.currentTimeMillis();
                        }
                        return;
                    }

                    // Countdown 0 with remain 1 opens the popup; remain 0 or any countdown left
                    // does not.
                    if (model.getCheckinCountdown() == 0 && model.getCheckinRemain() > 0) {
                        Intent intent = new Intent(activity, QfqCheckInPacketDialog.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Uses the same requestCode as the newcomer screen, so the caller cannot
                        // tell the two apart by code.
                        activity.startActivityForResult(intent, requestCode);
                    }
                }
            }
        });
    }
}
