package vip.qfq.component.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vip.qfq.component.R;
import vip.qufenqian.crayfish.application.BaseMyApplication;

@RunWith(RobolectricTestRunner.class)
public class QfqSplashActivityTest {

    @Test
    public void splashShowsProgressText() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseMyApplication);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        QfqPrivacyActivity privacy = Robolectric.buildActivity(QfqPrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.btn_agree).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QfqSplashActivity.class.getName(), next.getComponent().getClassName());
        QfqSplashActivity splash = Robolectric.buildActivity(QfqSplashActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String status = ((TextView) splash.findViewById(R.id.tv_status)).getText().toString();
        System.out.println("splash: " + status);
        assertTrue(status, status.startsWith("正在加载资源…"));
    }
}
