/*
 * Robolectric tests that walk the launch path: a privacy agreement screen, then a splash screen
 * that asks for storage permissions, shows load progress, shows a splash ad and finishes. The main
 * looper is driven by hand through idle and frames, so timed steps such as progress, retries and
 * closing the ad happen exactly when a test advances the clock. The splash config on the
 * QfqSplashManager singleton and QfqAdSdk's forced init failures are shared between tests, so
 * tearDown resets every value a test changes.
 */
package vip.qfq.component.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import vip.qfq.component.R;
import vip.qfq.component.TestSupport;
import vip.qfq.sdk.ad.QfqAdSdk;
import vip.qufenqian.crayfish.application.BaseMyApplication;

@RunWith(RobolectricTestRunner.class)
public class QfqAppStartTest {
    static final String W = Manifest.permission.WRITE_EXTERNAL_STORAGE, RD = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * This object lives in a singleton and outlives each test, which is why tearDown puts back
     * needPermission, mustAgreeProtocol and loadSplashTips.
     */
    final QfqSplashConfig config = QfqSplashManager.getInstance().getConfig();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs whatever is already due on the main looper, so a test does not start with work
        // still queued.
        idle(0);
    }

    @After
    public void tearDown() {
        idle(0);
        config.setNeedPermission(false);
        config.setMustAgreeProtocol(true);
        config.setLoadSplashTips(null);
        QfqAdSdk.failNextInit(0);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each step advances 16 ms, roughly one frame; frames(8500) takes 532 steps, for t = 0, 16, …
     * 8496.
     */
    static void frames(long ms) { // the progress animation runs frame by frame
        for (long t = 0; t < ms; t += 16) {
            idle(16);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // the splash after the agreement was accepted
    QfqSplashActivity splash(boolean granted) {
        // If the permissions are granted before agreeing, the splash finds them already held;
        // otherwise it requests them and the test must reply through answer.
        if (granted) {
            shadowOf(app).grantPermissions(W, RD);
        }
        // Agreeing on a new privacy screen starts the splash, and openNext builds the activity
        // that was started.
        Robolectric.buildActivity(QfqPrivacyActivity.class).setup().get().findViewById(R.id.btn_agree).performClick();
        return TestSupport.openNext(QfqSplashActivity.class);
    }

    static void answer(QfqSplashActivity s, int result) {
        // Delivers a permission reply through the same activity-result path that
        // requestPermissions uses, with request code 0x46. Every permission gets the same result:
        // -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                new String[] {W, RD, Manifest.permission.READ_PHONE_STATE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result, result, result});
        shadowOf(s).internalCallDispatchActivityResult("@android:requestPermissions:", 0x46, -1, data);
        idle(0);
    }

    static String adText(QfqSplashActivity s) {
        // The splash ad is the first child of splash_container, and its text is in that ad view's
        // first child.
        ViewGroup ad = (ViewGroup) ((ViewGroup) s.findViewById(R.id.splash_container)).getChildAt(0);
        return ((TextView) ad.getChildAt(0)).getText().toString();
    }

    void rationale(boolean show) {
        // Sets whether the platform asks for a rationale. deniedRequiredPermissionsShowDialog uses
        // it to change what the dialog's positive button does.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(W, show);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(RD, show);
    }

    void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the work posted by the click run before the test checks its effects.
        idle(0);
    }

    @Test
    public void appStartsThroughPrivacyAndSplash() {
        assertTrue(app instanceof BaseMyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent of the package must point at the privacy screen.
        assertEquals(QfqPrivacyActivity.class.getName(), launch.getComponent().getClassName());
        QfqPrivacyActivity privacy = Robolectric.buildActivity(QfqPrivacyActivity.class, launch).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder texts = new StringBuilder("privacy:");
        for (int i = 0; i < root.getChildCount(); i++) {
            texts.append(' ').append(((TextView) root.getChildAt(i)).getText());
        }
        System.out.println(texts);
        privacy.findViewById(R.id.btn_agree).performClick();
        assertTrue(privacy.isFinishing() && QfqPrivacyActivity.hasShow(privacy));
        QfqSplashActivity s = TestSupport.openNext(QfqSplashActivity.class);
        // On start the splash requests only the two storage permissions.
        assertArrayEquals(new String[] {W, RD}, shadowOf(s).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(W, RD);
        // Granting both and reporting 0, 0 sets the status text to the first progress step, 1%.
        s.onRequestPermissionsResult(0x46, new String[] {W, RD}, new int[] {0, 0});
        System.out.println("splash progress: " + text(s, R.id.tv_status));
        assertEquals("正在加载资源…1%", text(s, R.id.tv_status));
        // After the queued work runs, the ad is showing and the progress container is gone.
        idle(0);
        System.out.println("splash ad: " + adText(s));
        assertEquals("开屏广告 splash", adText(s));
        assertEquals(View.GONE, s.findViewById(R.id.ll_progress_container).getVisibility());
        // Three seconds of looper time later, the splash has finished.
        idle(3000);
        System.out.println("closed: " + (s.isFinishing() ? "finished" : "open"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void privacyDisagreedOrAcceptedBefore() {
        QfqPrivacyActivity p = Robolectric.buildActivity(QfqPrivacyActivity.class).setup().get();
        // With the agreement required, disagreeing finishes the screen, records no acceptance and
        // starts nothing.
        p.findViewById(R.id.btn_disagree).performClick();
        assertTrue(p.isFinishing() && !QfqPrivacyActivity.hasShow(p));
        assertNull(TestSupport.nextStarted());
        config.setMustAgreeProtocol(false);
        // With mustAgreeProtocol false, even a disagree click goes on to the splash.
        Robolectric.buildActivity(QfqPrivacyActivity.class).setup().get().findViewById(R.id.btn_disagree).performClick();
        assertNotNull(TestSupport.openNext(QfqSplashActivity.class));
        // A third privacy screen finishes during setup itself and still opens the splash.
        assertTrue(Robolectric.buildActivity(QfqPrivacyActivity.class).setup().get().isFinishing());
        assertNotNull(TestSupport.openNext(QfqSplashActivity.class));
    }

    @Test
    public void deniedOptionalPermissionsGoOnAndTellSdk() {
        QfqSplashActivity s = splash(false);
        // With needPermission left false, a denial is not blocking: the SDK is told about the
        // write and IMEI rejections, and the splash goes on to the ad.
        answer(s, -1);
        assertTrue(TestSupport.logged("userWritePermissionReject true") && TestSupport.logged("userImeiReject true"));
        assertEquals("开屏广告 splash", adText(s));
    }

    @Test
    public void deniedRequiredPermissionsShowDialog() {
        // needPermission true makes a denial open a dialog instead of continuing.
        config.setNeedPermission(true);
        QfqSplashActivity s = splash(false);
        // When a rationale may be shown, the positive button asks for the permissions again
        // through the system request action.
        rationale(true);
        answer(s, -1);
        // Clears activities started earlier, so nextStarted returns only the one started by the
        // button.
        shadowOf(app).clearNextStartedActivities();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", TestSupport.nextStarted().getAction());
        // Without a rationale, the positive button opens the app details settings screen instead.
        rationale(false);
        answer(s, -1);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, TestSupport.nextStarted().getAction());
        answer(s, -1);
        // The negative button gives up and finishes the splash.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(s.isFinishing());
    }

    @Test
    public void retriesWhenSdkDoesNotStart() {
        ShadowChoreographer.setPaused(true); // frames follow the clock, not run at once
        // The next three SDK starts fail. Each 8.5 s of frames brings one failed attempt: the
        // first two show retry counts 1 and 2, and the third shows the failure text.
        QfqAdSdk.failNextInit(3);
        QfqSplashActivity s = splash(true);
        for (int i = 1; i <= 2; i++) {
            frames(8500);
            assertTrue(text(s, R.id.tv_status).startsWith("正在重试加载第" + i + "次…"));
        }
        frames(8500);
        assertEquals("加载失败，点击重试", text(s, R.id.tv_status));
        // Once the failures are used up, tapping the progress container starts again, and this
        // time the ad appears.
        s.findViewById(R.id.ll_progress_container).performClick();
        idle(0);
        assertEquals("开屏广告 splash", adText(s));
    }

    @Test
    public void tipsPatternOrDefault() {
        // The pattern is formatted with the progress value, so "%d%%" with 1 gives "资源加载中 1%".
        config.setLoadSplashTips("资源加载中 %d%%");
        assertEquals("资源加载中 1%", text(splash(true), R.id.tv_status));
        // "%q" is not a valid format, so the default text is shown. The permissions granted
        // earlier in this test let the activity be built directly.
        config.setLoadSplashTips("%q");
        assertEquals("正在加载资源…1%", text(Robolectric.buildActivity(QfqSplashActivity.class).setup().get(), R.id.tv_status));
    }
}
