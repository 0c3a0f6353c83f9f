// Stand-in for the ad SDK's dialog manager: shows a JSON payload on the stand-in screen and reports its buttons.
package vip.qfq.sdk.ad;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class QfqDialogManager {
    private final List<String> dialogIds = new ArrayList<>();

    public interface QfqDialogListener {
        void onDialogButtonClick(String dialogId, String data);

        void onDialogClose();
    }

    public void openDialogWithType(Activity activity, int type, String json, final QfqDialogListener listener) {
        Log.i("QfqAdSdk", "openDialogWithType " + type);
        dialogIds.add(QfqAdActivity.open(activity, json, new QfqAdActivity.Callback() {
            @Override
            public void onButton(String dialogId, String data) {
                listener.onDialogButtonClick(dialogId, data);
            }

            @Override
            public void onClose() {
                listener.onDialogClose();
            }
        }));
    }

    public void onManagerDestroy() {
        Log.i("QfqAdSdk", "onManagerDestroy " + dialogIds);
        for (String dialogId : dialogIds) {
            QfqAdActivity.drop(dialogId);
        }
        dialogIds.clear();
    }
}
