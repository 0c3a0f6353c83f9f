/*
 * Robolectric tests for QfqAdLoaderUtil: each call runs on a fresh activity, any screen it starts
 * is opened with open() and driven by clicking buttons found by their text, and every listener
 * callback is appended to ev so each test ends by comparing the whole ordered list.
 * QfqAdManager.failNextLoads and failNextDownload arrange failures, and logged() checks which SDK
 * loader was reached.
 */
package vip.qfq.component.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vip.qfq.component.TestSupport.logged;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.qfq.component.TestSupport;
import vip.qfq.component.user.QfqUserManager;
import vip.qfq.sdk.ad.QfqAdActivity;
import vip.qfq.sdk.ad.QfqAdManager;
import vip.qfq.sdk.ad.QfqInteractionAdLoader;

@RunWith(RobolectricTestRunner.class)
public class QfqAdLoaderUtilTest {
    Activity act;
    /**
     * Holds callbacks in arrival order: booleans from onResponse, "show" and "click" markers, and
     * onError codes.
     */
    List<Object> ev = new ArrayList<>();
    QfqExtVideoListener vl = new QfqExtVideoListener() {
        public void onResponse(boolean s) { ev.add(s); }
        public void onVideoShow() { ev.add("show"); }
    };

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears any failure plan a test left behind so it cannot fail loads in the next test.
        QfqAdManager.failNextLoads(0, null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the screen start posted by the load has run before the next started intent is
     * read.
     */
    static QfqAdActivity open() {
        idle();
        return TestSupport.openNext(QfqAdActivity.class);
    }

    static JSONObject payload(Activity a) throws Exception {
        return new JSONObject(a.getIntent().getStringExtra("payload"));
    }

    /**
     * Scans the children of the layout's first view from last to first; each child is cast to
     * TextView, and the test fails with the text as message when none matches.
     */
    static void click(Activity a, String text) {
        ViewGroup g = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = g.getChildCount(); i-- > 0; ) {
            if (text.equals(((TextView) g.getChildAt(i)).getText().toString())) {
                g.getChildAt(i).performClick();
                return;
            }
        }
        fail(text);
    }

    QfqFeedAdAdapter feed(String img, int res) {
        return new QfqFeedAdAdapter() {
            public void onAdShow() { ev.add("show"); }
            public void onAdClicked() { ev.add("click"); }
            public void onError(int c, String m) { ev.add(c); }
            public String getDefaultImg() { return img; }
            public int getDefaultResId() { return res; }
            public void onDefaultAdClicked() { ev.add("default"); }
        };
    }

    @Test
    public void feedFillsContainerSizedFromParent() {
        FrameLayout parent = new FrameLayout(act);
        parent.setPadding(10, 0, 20, 0);
        act.setContentView(parent);
        // Left padding 10 plus right padding 20 give an ad width of the parent's width minus 30;
        // for the fixed 300 px parent below that is 270.
        QfqAdLoaderUtil.loadFeed(act, parent, "f1", feed(null, 0));
        idle();
        View ad = parent.getChildAt(0);
        assertTrue(parent.getWidth() > 30);
        assertEquals(parent.getWidth() - 30, ad.getLayoutParams().width);
        ad.performClick();
        assertEquals(List.of("show", "click"), ev);
        FrameLayout fixed = new FrameLayout(act);
        fixed.setPadding(10, 0, 20, 0);
        act.setContentView(fixed, new ViewGroup.LayoutParams(300, 100));
        QfqAdLoaderUtil.loadFeed(act, fixed, "f2", feed(null, 0));
        idle();
        assertEquals(270, fixed.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void feedFailureShowsDefaultImage() {
        FrameLayout parent = new FrameLayout(act);
        act.setContentView(parent);
        parent.addView(new View(act));
        // An empty ad code fails with code 1; with no default image or resource the earlier plain
        // View stays in place.
        QfqAdLoaderUtil.loadFeed(act, parent, "", feed(null, 0));
        idle();
        assertFalse(parent.getChildAt(0) instanceof ImageView);
        // With a resource id the failure replaces the parent's content with one ImageView showing
        // it, and clicking it reports "default".
        QfqAdLoaderUtil.loadFeed(act, parent, "", feed(null, android.R.drawable.ic_delete));
        idle();
        ImageView img = (ImageView) parent.getChildAt(0);
        assertEquals(1, parent.getChildCount());
        assertNotNull(img.getDrawable());
        img.performClick();
        // Given an image URL, the ImageView still has no drawable after idling, so the resource id
        // is not shown here.
        QfqAdLoaderUtil.loadFeed(act, parent, "", feed("http://127.0.0.1:1/x.png", android.R.drawable.ic_delete));
        idle();
        assertNull(((ImageView) parent.getChildAt(0)).getDrawable());
        // A null activity reports code 404, completing the list 1, 1, "default", 1, 404.
        QfqAdLoaderUtil.loadFeed(null, parent, "f", feed(null, 0));
        idle();
        assertEquals(List.of(1, 1, "default", 1, 404), ev);
    }

    @Test
    public void videoTypeFiveIsFullScreen() {
        // Type 5 reaches the full-screen loader and type 4 the rewarded loader, as the two log
        // lines show; each shown video adds "show" then true.
        QfqAdLoaderUtil.loadVideo(act, 5, "fs", vl);
        open().finish();
        QfqAdLoaderUtil.loadVideo(act, 4, "rv", vl);
        open().finish();
        assertTrue(logged("loadFullScreenAd fs") && logged("loadVideoAd rv"));
        // An empty ad code ends with false and no screen.
        QfqAdLoaderUtil.loadFullScreenVideo(act, "", vl);
        idle();
        assertEquals(List.of("show", true, "show", true, false), ev);
    }

    @Test
    public void videoRetriesOnceOnBackupChannel() {
        // One failed load with backup values "e" and "b" makes the util build a backup loader with
        // them, and its retry shows the video.
        QfqAdManager.failNextLoads(1, "e", "b");
        QfqAdLoaderUtil.loadRewardedVideo(act, "v", vl);
        open().finish();
        assertTrue(logged("createBackupVideoAdLoader e b"));
        // Two failures use up the first load and the one retry, so the result is false and no
        // screen starts.
        QfqAdManager.failNextLoads(2, "e", "b");
        QfqAdLoaderUtil.loadRewardedVideo(act, "v", vl);
        idle();
        QfqAdManager.failNextDownload();
        QfqAdLoaderUtil.loadRewardedVideo(act, "v", vl);
        idle();
        // A null activity reports false at once, before any idle.
        QfqAdLoaderUtil.loadVideo(null, 1, "v", vl);
        assertEquals(List.of("show", true, false, false, false), ev);
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void videoWithDialog() throws Exception {
        // Loads 12345 coins from the local server first, since the dialog payload shows the user's
        // balance.
        try (TestSupport.Server s = new TestSupport.Server().answer("/api/user/money", "{\"status\":0,\"ext\":{\"coin\":12345}}")) {
            QfqUserManager.getInstance().refreshMoney();
            TestSupport.waitFor(() -> QfqUserManager.getInstance().getCoin() == 12345);
        }
        QfqAdLoaderUtil.loadVideoWithDialog(act, 1, "vd", "得", 5, "金币", vl);
        QfqAdActivity d = open();
        JSONObject p = payload(d);
        assertEquals("{\"time\":3,\"adType\":1,\"adCode\":\"vd\"}", p.getString("adConfig"));
        assertEquals("{\"preDesc\":\"得\",\"number\":5,\"unit\":\"金币\"}", p.getString("textInfo"));
        // The balance is shown beside its money value: 12345 coins appear as about 1.2.
        assertEquals("12345≈1.2元", p.getJSONObject("accountInfo").getString("accountDesc"));
        // The dialog's button opens the video screen; finishing it adds true, with no "show" from
        // this path.
        click(d, "看视频");
        open().finish();
        QfqAdLoaderUtil.loadVideoWithDialog(act, 5, "vd", "t1", "t2", vl);
        d = open();
        p = payload(d);
        assertTrue(p.getString("text1").equals("t1") && p.getString("text2").equals("t2") && !p.has("textInfo"));
        // Only one load fails and no backup values are given, so the final false shows no retry
        // happens without them; the log confirms type 5 uses the full-screen loader.
        QfqAdManager.failNextLoads(1, null, null);
        click(d, "t1");
        idle();
        assertTrue(logged("loadFullScreenAd vd"));
        assertEquals(List.of(true, false), ev);
    }

    @Test
    public void interactionAd() {
        // Without a listener the interaction ad still opens its screen and logs its type and code.
        QfqAdLoaderUtil.loadInteractionAd(act, 2, "ia", true);
        open();
        assertTrue(logged("startDialogActivity 2 ia"));
        QfqInteractionAdLoader.InteractionAdListener l = new QfqInteractionAdLoader.InteractionAdListener() {
            public void onDismiss() { ev.add("dismiss"); }
            public void onAdShow() { ev.add("show"); }
            public void onAdClicked() { ev.add("click"); }
            public void onError(int code, String msg) { ev.add(code); }
        };
        // With a listener, showing adds "show", the button click adds "click" and finishing the
        // screen adds "dismiss"; an empty code then reports error 1.
        QfqAdLoaderUtil.loadInteractionAd(act, 2, "ia", false, l);
        QfqAdActivity a = open();
        click(a, "互动广告");
        a.finish();
        QfqAdLoaderUtil.loadInteractionAd(act, 2, "", false, l);
        idle();
        assertEquals(List.of("show", "click", "dismiss", 1), ev);
    }

    @Test
    public void popWindowCallsBackOnceWithButtonData() throws Exception {
        // Reads the static qfqDialogMap by reflection to see which manager serves each ad position
        // id.
        Field f = QfqAdLoaderUtil.class.getDeclaredField("qfqDialogMap");
        f.setAccessible(true);
        Map<?, ?> managers = (Map<?, ?>) f.get(null);
        QfqPopWindowModel m = new QfqPopWindowModel().setTitle("T").setRewardCount(5).setTopBtnMultiple(2);
        m.setDialogType(4);
        OnPopWindowCloseListener cb = ev::add;
        QfqAdLoaderUtil.loadPopWindow(act, "p1", m, cb);
        Object manager = managers.get("p1");
        QfqAdActivity a = open();
        assertEquals(m.toString(), a.getIntent().getStringExtra("payload"));
        assertTrue(logged("openDialogWithType 4"));
        // A second load for "p1" opens another screen but keeps the same manager.
        QfqAdLoaderUtil.loadPopWindow(act, "p1", m, cb);
        QfqAdActivity b = open();
        assertSame(manager, managers.get("p1"));
        // The top button's label comes from topBtnMultiple 2; clicking it finishes the screen and
        // calls back with getTopBtnData.
        click(a, "看视频奖励翻2倍");
        assertTrue(a.isFinishing());
        // The same click on the second "p1" screen adds nothing, so the position calls back once.
        click(b, "看视频奖励翻2倍");
        // A new position "p2" gets its own manager, and closing its screen without a click calls
        // back with an empty string.
        QfqAdLoaderUtil.loadPopWindow(act, "p2", new QfqPopWindowModel(), cb);
        open().finish();
        assertNotSame(manager, managers.get("p2"));
        assertEquals(List.of(m.getTopBtnData(), ""), ev);
    }
}
