/*
 * Runs the app's launch screen: it asks for storage permissions and, below Android Q, phone-state
 * permission, then animates a progress bar while the SDK initializes, and finally hands a
 * container view to QfqSplashManager to load the splash. Control goes from initSplash to the
 * permission request, into onRequestPermissionsResult and back to initSplash, or to the SDK
 * callback onSdkReady and then startSplash. The progress animation doubles as the load timeout:
 * when it ends without a cancel and the SDK is not ready, initSplash runs again, twice
 * automatically, and after that a tap retries. Showing an ad cancels the animation, and the splash
 * callback finishes the activity.
 */
package vip.qfq.component.splash;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import l.a.a.EventTracker;

import vip.qfq.component.R;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.util.QfqPreferencesUtil;
import vip.qfq.component.util.QfqStatisticsUtil;
import vip.qfq.component.util.QfqSystemUtil;
import vip.qfq.component.util.StatusBarUtil;
import vip.qfq.sdk.ad.inner.QfqInnerEventUtil;
import vip.qfq.sdk.ad.inner.QfqSdkInnerApi;
import vip.qfq.sdk.ad.inner.QfqSensorsUtil;

public class QfqSplashActivity extends AppCompatActivity {
    private static final String TAG = QfqSplashActivity.class.getSimpleName();
    /**
     * Shared by requestPermissions and onActivityResult, so both kinds of result go through the
     * same request-code check.
     */
    private static final int PERMISSION_REQ_CODE = 0x46;
    private QfqPermissionDialog permissionDialog;
    private ViewGroup container;
    private ProgressBar pbSplash;
    private View llProgressContainer;
    private TextView tvStatus;
    private ValueAnimator progressAnim;
    /**
     * Set when the progress animator is cancelled, for example by stopProgressAnimation once an ad
     * shows. onAnimationEnd reads it to tell a cancel from a real timeout, because a cancel also
     * delivers onAnimationEnd.
     */
    private boolean isCancel;
    /**
     * Number of automatic retries after a timed-out load, 0 on the first run. It also chooses
     * initSdk over reloadSdk and switches the status to the retry text. It stops growing at 2.
     */
    private int reloadSplashTimes;
    /**
     * Set when the user is sent to the app settings screen; onResume consumes it to restart the
     * permission check on return.
     */
    private boolean reinitialize;
    /**
     * Set when no still-missing permission has a rationale left, meaning the system will not show
     * its prompt again. The dialog's confirm then opens app settings instead of asking again.
     */
    private boolean toPermissionCenter;

    /**
     * Builds the permission request list, or returns null when nothing is needed. The two storage
     * permissions are added as a pair whenever either one still needs asking; phone state is asked
     * for only before Android Q. Below M, shouldRequestPermission is false for every permission,
     * so this returns null.
     */
    private String[] checkPermission() {
        List<String> permissions = new ArrayList<>();
        boolean requestStoragePermission = shouldRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            || shouldRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (requestStoragePermission) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!QfqSystemUtil.isAtLeastQ() && shouldRequestPermission(Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        return permissions.isEmpty() ? null : permissions.toArray(new String[0]);
    }

    /**
     * SDK readiness callback. A false result does nothing here, which leaves the running progress
     * animation to end and drive the retry logic.
     */
    private void onSdkReady(boolean result) {
        if (result) {
            startSplash();
        }
    }

    /**
     * Broadcasts an "EXIT_APP" action for other components to react to, then closes this screen.
     */
    private void exitApp() {
        sendBroadcast(new Intent("EXIT_APP"));
        finish();
    }

    /**
     * Writes the animated value to the bar and the status text. During a retry the fixed text is
     * used, e.g. retry 1 at value 40 reads "正在重试加载第1次…40%". Otherwise the configured tips serve as
     * a format pattern with the value as its one argument; a null or unusable pattern throws, and
     * the default loading text is used instead.
     */
    private void updateProgress(QfqSplashConfig finalConfig, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        pbSplash.setProgress(value);
        if (reloadSplashTimes > 0) {
            tvStatus.setText(String.format(Locale.getDefault(), "正在重试加载第%d次…%d%%", reloadSplashTimes, value));
        } else {
            String statusText;
            try {
                statusText = String.format(Locale.getDefault(), finalConfig.getLoadSplashTips(), value);
            } catch (Exception e) {
                statusText = String.format(Locale.getDefault(), "正在加载资源…%d%%", value);
            }
            tvStatus.setText(statusText);
        }
    }

    /**
     * Uses reflection to set ValueAnimator's static duration scale to 1, so the progress bar,
     * which also acts as the load timeout, lasts its configured time whatever the device's
     * animator duration setting. Any failure is printed, and the system scale is left unchanged.
     */
    private void fixValueAnimation() {
        try {
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            field.setFloat(null, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When checkPermission is true and something is missing, it logs one show event per permission
     * group (storage once, even with both storage entries listed), requests the permissions and
     * returns. The answer arrives in onRequestPermissionsResult. Otherwise it starts the progress
     * animation, registers onSdkReady with QfqManager and starts the SDK: reloadSdk on the first
     * attempt, initSdk on retries.
     */
    private void initSplash(boolean checkPermission) {
        if (checkPermission) {
            String[] permissions = checkPermission();
            if (permissions != null) {
                boolean requestStoragePermissionMonitor = false;
                for (String permission : permissions) {
                    if (!requestStoragePermissionMonitor) {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                            || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                            requestStoragePermissionMonitor = true;
                            QfqInnerEventUtil.eventStatistics("ReadExternalStoragePopWindow", "show");
                            QfqStatisticsUtil.popupShow("读写权限");
                        }
                    }
                    if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        QfqInnerEventUtil.eventStatistics("ReadPhoneStatePopWindow", "show");
                        QfqStatisticsUtil.popupShow("电话权限");
                    }
                }
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQ_CODE);
                return;
            }
        }

        startProgressAnimation();
        QfqManager.getInstance().addCallback(this::onSdkReady);

        if (reloadSplashTimes > 0) {
            QfqManager.getInstance().initSdk(getApplication());
        } else {
            QfqManager.getInstance().reloadSdk(this);
        }
    }

    /**
     * Skips a permission the user has already answered (pref flag set) when the system no longer
     * offers a rationale and permissions are optional; otherwise asks while it is not granted.
     * Below M there are no runtime permissions.
     */
    private boolean shouldRequestPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        // These preference keys are the ones onRequestPermissionsResult sets after the user
        // answers, so a permission answered once can be skipped here later.
        String confirm;
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            confirm = "request_phone_permission";
        } else {
            confirm = "request_storage_permission";
        }
        boolean hasConfirm = QfqPreferencesUtil.getBoolean(this, confirm, false);
        if (hasConfirm && !shouldShowRequestPermissionRationale(permission)
            && !QfqSplashManager.getInstance().getConfig().isNeedPermission()) {
            return false;
        }

        return checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The dialog is created once, with its listener, and reused on later shows. Confirm either
     * opens this app's system settings page, flagging reinitialize for onResume, or asks again
     * through initSplash; cancel exits the app. The dialog is not cancelable, so the user must
     * pick one.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new QfqPermissionDialog();
            permissionDialog.setConfirmListener(new QfqPermissionDialog.ConfirmListener() {
                @Override
                public void onConfirmed() {
                    if (toPermissionCenter) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        reinitialize = true;
                    } else {
                        initSplash(true);
                    }
                }

                @Override
                public void onCancel() {
                    exitApp();
                }
            });
            permissionDialog.setCancelable(false);
        }
        permissionDialog.show(getSupportFragmentManager(), "PermissionDialog");
    }

    private void startProgressAnimation() {
        // The animator is reused across attempts. If it is still running, the call returns without
        // adding listeners; otherwise the old listeners are removed first, so each update and end
        // fires only once.
        if (progressAnim == null) {
            progressAnim = ValueAnimator.ofInt(1, 99);
        } else if (progressAnim.isRunning()) {
            return;
        } else {
            progressAnim.removeAllUpdateListeners();
            progressAnim.removeAllListeners();
        }

        // Never null; a null tips pattern makes updateProgress fall back to the default text.
        QfqSplashConfig config = QfqSplashManager.getInstance().getConfig();

        llProgressContainer.setVisibility(View.VISIBLE);
        llProgressContainer.setOnClickListener(null);
        progressAnim.addUpdateListener(animation -> updateProgress(config, animation));
        progressAnim.addListener(new AnimatorListenerAdapter() {
            // Handler for the tap-to-retry state. reloadSplashTimes stays at 2, so the retry uses
            // initSdk and shows the retry text.
            @SensorsDataInstrumented
            private void onRetryClick(View view) {
                initSplash(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
            }

            // Acts only on a timeout, meaning no cancel and the SDK still not ready. With
            // reloadSplashTimes at 0 or 1 it increments the count and retries; after the third
            // timed-out run, at count 2, it stops and makes the progress area clickable.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isCancel && !QfqManager.getInstance().isSdkInitSuccess()) {
                    if (reloadSplashTimes == 2) {
                        tvStatus.setText("加载失败，点击重试");
                        llProgressContainer.setOnClickListener(v -> onRetryClick(v));
                    } else {
                        reloadSplashTimes++;
                        initSplash(true);
                    }
                }
            }
        });

        progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        long maxTime;
        // The duration is the configured timeout in milliseconds when it is positive, else 8000
        // ms; e.g. a timeout of 5000 makes the bar run from 1 to 99 over five seconds.
        if (config != null && config.getLoadSplashTimeout() > 0) {
            maxTime = config.getLoadSplashTimeout();
        } else {
            maxTime = 8000L;
        }
        progressAnim.setDuration(maxTime);

        fixValueAnimation();
        progressAnim.start();
        // Cleared after start, so a cancel from a previous run does not block this run's timeout
        // handling.
        isCancel = false;
    }

    /**
     * Reads the "code" extra and defaults to "splash" when it is absent or empty; any other code
     * removes the container's padding. The registered callback stops the progress bar when an ad
     * shows and finishes with a fade when the ad is done.
     */
    private void startSplash() {
        Intent intent = getIntent();
        String code = null;
        if (intent != null) {
            code = intent.getStringExtra("code");
        }

        if (TextUtils.isEmpty(code)) {
            code = "splash";
        }

        if (!"splash".equals(code)) {
            container.setPadding(0, 0, 0, 0);
        }
        QfqSplashManager.getInstance().registerQfqSplashCallback(new QfqSplashCallback() {
            @Override
            public void onAdFinished(int type) {
                finish();
                // 第二个是退出动画，实现淡出效果
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onAdShow(String adv) {
                stopProgressAnimation();
            }
        });
        QfqSplashManager.getInstance().loadSplash(this, container, code);
    }

    /**
     * Cancelling here sets isCancel through the listener, so the onAnimationEnd that follows does
     * not retry. The progress area is hidden even when the animator never ran.
     */
    private void stopProgressAnimation() {
        if (progressAnim != null && progressAnim.isRunning()) {
            progressAnim.cancel();
        }
        llProgressContainer.setVisibility(View.GONE);
    }

    /**
     * Handles a result that arrives with the permission request code: cancel exits the app, and OK
     * restarts the permission check. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERMISSION_REQ_CODE) {
            if (resultCode == RESULT_CANCELED) {
                exitApp();
            } else if (resultCode == RESULT_OK) {
                initSplash(true);
            }
        }
    }

    /**
     * Back presses are swallowed, so the back key cannot leave the launch screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The launch report is sent on every creation. Loading starts here only when
     * QfqPrivacyActivity.hasShow is true; otherwise this method starts nothing.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.fixedWindow(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qfq_splash);
        container = findViewById(R.id.splash_container);
        llProgressContainer = findViewById(R.id.ll_progress_container);
        pbSplash = findViewById(R.id.pb_splash);
        tvStatus = findViewById(R.id.tv_status);

        EventTracker statistics = EventTracker.create("app_init_w");
        statistics.put("init_state_w", "启动页展示");
        statistics.report();

        if (QfqPrivacyActivity.hasShow(this)) {
            initSplash(true);
        }
    }

    /**
     * Stops the animator so its end listener cannot start a retry after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        stopProgressAnimation();
        super.onDestroy();
    }

    /**
     * An empty permissions array, from an interrupted request, returns without continuing. Each
     * answer sets the preference flag that shouldRequestPermission reads and logs allow or deny,
     * with storage logged once per result. When permissions are optional, rejections of write
     * storage and phone state are reported to the SDK, and loading goes on without a second check.
     * When they are required, loading goes on only once nothing is missing; otherwise the dialog
     * is shown. E.g. with two missing permissions that both lack a rationale, rejectCnt is 2,
     * equal to the length, so confirm leads to settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQ_CODE) {
            QfqSensorsUtil.trackAppInstall();
            if (permissions.length == 0) {
                return;
            }

            boolean monitorStorage = false;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                    QfqPreferencesUtil.putBoolean(this, "request_phone_permission", true);
                    QfqInnerEventUtil.eventStatistics("ReadPhoneStatePopWindow", granted ? "click_allow" : "click_deny");
                    QfqStatisticsUtil.popupClick("电话权限", granted ? QfqStatisticsUtil.ALLOW : QfqStatisticsUtil.DENY);
                }
                if (!monitorStorage) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) || Manifest.permission
                        .READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                        monitorStorage = true;
                        QfqPreferencesUtil.putBoolean(this, "request_storage_permission", true);
                        QfqInnerEventUtil.eventStatistics("ReadExternalStoragePopWindow", granted ? "click_allow" : "click_deny");
                        QfqStatisticsUtil.popupClick("读写权限", granted ? QfqStatisticsUtil.ALLOW : QfqStatisticsUtil.DENY);
                    }
                }
            }

            if (!QfqSplashManager.getInstance().getConfig().isNeedPermission()) {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            QfqSdkInnerApi.getApiManager().userWritePermissionReject(true);
                        }
                    }
                    if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            QfqSdkInnerApi.getApiManager().userImeiReject(true);
                        }
                    }
                }
                initSplash(false);
                return;
            }

            String[] missingPermissions = checkPermission();
            if (missingPermissions == null || missingPermissions.length == 0) {
                // 权限均已通过
                initSplash(true);
            } else {
                int rejectCnt = 0;
                for (String permission : missingPermissions) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            rejectCnt++;
                        }
                    }
                }

                if (rejectCnt == missingPermissions.length) {
                    toPermissionCenter = true;
                }
                showPermissionDialog();
            }
        }
    }

    /**
     * Picks up the return from app settings, flagged by the dialog, and re-runs the permission
     * check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (reinitialize) {
            reinitialize = false;
            initSplash(true);
        }
    }
}
