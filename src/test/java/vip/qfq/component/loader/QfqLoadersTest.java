/*
 * Tests the loader implementations directly: QfqAdLoaderImpl forwards feed and video results to
 * the given listeners, QfqNetworkLoaderImpl turns JSON parameters into a GET query or a POST body
 * against the local server, and an EventTracker report ends up in the QfqAdSdk log.
 */
package vip.qfq.component.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import l.a.a.b.FeedAdListener;
import l.a.a.b.NetworkListener;
import vip.qfq.component.TestSupport;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.sdk.ad.QfqAdActivity;

@RunWith(RobolectricTestRunner.class)
public class QfqLoadersTest {
    List<Object> ev = new ArrayList<>();

    @Test
    public void adLoaderForwardsFeedAndVideoResults() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(act);
        act.setContentView(parent);
        QfqAdLoaderImpl loader = new QfqAdLoaderImpl();
        FeedAdListener feed = new FeedAdListener() {
            public void onAdShow() { ev.add("show"); }
            public void onError(int code, String msg) { ev.add(code); }
        };
        // Trace: "f" shows and adds "show", "" fails with code 1, and the call without a listener
        // adds nothing; the two video screens each end with true and the null activity with false.
        loader.loadFeed(act, parent, "f", feed);
        loader.loadFeed(act, parent, "", feed);
        loader.loadFeed(act, parent, "");
        shadowOf(Looper.getMainLooper()).idle();
        loader.loadVideo(act, 1, "v", ev::add);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.openNext(QfqAdActivity.class).finish();
        loader.loadVideoWithDialog(act, 1, "v", "t", 2, "u", ev::add);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.openNext(QfqAdActivity.class).finish();
        loader.loadVideoWithDialog(null, 1, "v", "t1", "t2", ev::add);
        assertEquals(List.of("show", 1, true, true, false), ev);
    }

    @Test
    public void networkLoaderAndStatistics() throws Exception {
        try (TestSupport.Server s = new TestSupport.Server().answer("/api/g", "{\"v\":1}")) {
            QfqNetworkLoaderImpl net = new QfqNetworkLoaderImpl();
            NetworkListener listener = new NetworkListener() {
                public void onErrorResponse(String error) { ev.add("error"); }
                public void onResponse(JSONObject object) { ev.add(object.toString()); }
            };
            // The data API base resolves under /api/ on the test host, and GET parameters become
            // the query k=x.
            net.getQfqDataWithPath(ApiAddress.getQfqDataApi(), "g", new JSONObject().put("k", "x"), listener);
            TestSupport.waitFor(() -> ev.size() == 1);
            // POST sends the JSON as the body; /api/p has no answer, so its 404 reaches
            // onErrorResponse as "error".
            net.postQfqDataWithPath(ApiAddress.getQfqDataApi(), "p", new JSONObject().put("k", 2), listener);
            TestSupport.waitFor(() -> ev.size() == 2);
            // Null parameters and a null listener still send a bare GET without throwing; settle
            // lets its answer arrive so the list is seen to stay at two entries.
            net.getQfqDataWithPath(ApiAddress.getQfqDataApi(), "g", null, null);
            TestSupport.waitFor(() -> s.requests.size() == 3);
            TestSupport.settle();
            assertEquals(List.of("{\"v\":1}", "error"), ev);
            assertEquals(List.of("GET /api/g?k=x", "POST /api/p {\"k\":2}", "GET /api/g"), s.requests);
        }
        // The report is logged as "track", the event name and its JSON.
        l.a.a.EventTracker.create("ev").put("k", 1).report();
        assertTrue(TestSupport.logged("track ev {\"k\":1}"));
    }
}
