/*
 * Update prompt that uses the update info for the title version, the body text and the download
 * link.
 */
package vip.qfq.component.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import vip.qfq.sdk.ad.inner.entities.QfqUpdateInfoModel;

/**
 * 升级弹窗：显示版本与更新内容，按钮打开 apk 地址；must 为 1 时不能取消
 */
public class QfqMustDownloadDialogView extends AlertDialog {

    public QfqMustDownloadDialogView(Activity activity, QfqUpdateInfoModel model) {
        super(activity);
        boolean must = model.getMust() == 1;
        setTitle("发现新版本 " + model.getVersion());
        setMessage(model.getContent());
        // A mandatory update cannot be cancelled and also gets no negative button.
        setCancelable(!must);
        // ACTION_VIEW hands the apk URL to whichever app handles it. If none does, startActivity
        // throws ActivityNotFoundException.
        setButton(BUTTON_POSITIVE, "立即更新", (dialog, which) ->
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getApk()))));
        if (!must) {
            setButton(BUTTON_NEGATIVE, "以后再说", (dialog, which) -> dismiss());
        }
    }
}
