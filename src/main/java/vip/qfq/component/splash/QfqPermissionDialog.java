/*
 * Dialog fragment that explains the permission request and passes the user's choice to a listener.
 * The positive button calls onConfirmed and the negative button calls onCancel.
 */
package vip.qfq.component.splash;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * 权限说明弹窗：确认后重新申请（或去设置），取消则退出
 */
public class QfqPermissionDialog extends DialogFragment {
    /**
     * Must be set before either button is pressed, or the click throws a NullPointerException. It
     * is a plain field, so it is null again after the fragment is recreated.
     */
    private ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("权限申请")
                .setMessage("需要存储和电话权限才能正常使用，请允许授权")
                .setPositiveButton("去授权", (dialog, which) -> confirmListener.onConfirmed())
                .setNegativeButton("退出", (dialog, which) -> confirmListener.onCancel())
                .create();
    }

    public interface ConfirmListener {
        void onConfirmed();

        void onCancel();
    }
}
