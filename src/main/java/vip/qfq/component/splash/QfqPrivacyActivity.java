/*
 * Entry screen that shows the agreement once and then hands over to the splash screen. A
 * preferences flag records that the user answered. Once it is set, later launches go straight to
 * the splash screen without showing any layout.
 */
package vip.qfq.component.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import vip.qfq.component.R;
import vip.qfq.component.util.QfqPreferencesUtil;
import vip.qfq.component.util.QfqWebUtil;

/**
 * 启动入口：隐私协议，同意后进入开屏
 */
public class QfqPrivacyActivity extends AppCompatActivity {
    private static final String KEY_SHOWN = "privacy_agreement_shown";

    /**
     * Whether the agreement has been answered, so the splash may start.
     */
    public static boolean hasShow(Context context) {
        // A missing flag reads as false, so a fresh install shows the agreement.
        return QfqPreferencesUtil.getBoolean(context, KEY_SHOWN, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasShow(this)) {
            toSplash();
            return;
        }
        setContentView(R.layout.activity_qfq_privacy);
        findViewById(R.id.tv_protocol).setOnClickListener(v -> QfqWebUtil.toProtocol(this));
        findViewById(R.id.tv_privacy).setOnClickListener(v -> QfqWebUtil.toPrivacy(this));
        findViewById(R.id.btn_agree).setOnClickListener(v -> toSplash());
        findViewById(R.id.btn_disagree).setOnClickListener(v -> onDisagree());
    }

    private void onDisagree() {
        // When agreement is mandatory, refusing only closes this screen and leaves the flag unset,
        // so the agreement appears again on the next launch. Otherwise refusing counts as an
        // answer.
        if (QfqSplashManager.getInstance().getConfig().isMustAgreeProtocol()) {
            finish();
        } else {
            toSplash();
        }
    }

    private void toSplash() {
        // The flag is written before leaving, so both agreeing and an allowed refusal are
        // remembered.
        QfqPreferencesUtil.putBoolean(this, KEY_SHOWN, true);
        startActivity(new Intent(this, QfqSplashActivity.class));
        finish();
    }
}
