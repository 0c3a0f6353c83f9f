/*
 * Tests the QfqHttpUtil request builder against the TestSupport.Server. GET sends its params as a
 * query and POST sends them as a JSON body. The response's status fields decide between onSuccess
 * and onError, and the model is converted to the type the callback asks for. Rec appends each
 * callback to got in the order of the calls, so a test can assert the full sequence.
 */
package vip.qfq.component.util;

import static org.junit.Assert.*;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.qfq.component.TestSupport;
import vip.qfq.component.user.ApiAddress;

@RunWith(RobolectricTestRunner.class)
public class QfqHttpUtilTest {
    private TestSupport.Server server;
    private final List<Object> got = new ArrayList<>();

    static class M {
        int n;
    }

    /**
     * Each constructor passes the target type on, either as a Class or as a reflective Type for
     * generic targets.
     */
    class Rec<T> extends QfqHttpUtil.QfqHttpCallback<T> {
        Rec(Class<T> c) {
            super(c);
        }

        Rec(Type t) {
            super(t);
        }

        @Override
        public void onSuccess(T t) {
            got.add(t);
        }

        @Override
        public void onError(String e) {
            got.add("error " + e);
        }

        @Override
        public void onFinish(boolean ok) {
            got.add("finish " + ok);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new TestSupport.Server();
    }

    @After
    public void tearDown() {
        server.close();
    }

    // answer null: unanswered path
    private List<Object> send(QfqHttpUtil req, String answer, QfqHttpUtil.QfqHttpCallback<?> cb) {
        got.clear();
        // The answer is always registered for /api/t. A null answer sends the request to /api/none
        // instead, which is unanswered and returns 404.
        server.answer("/api/t", answer == null ? "" : answer);
        req.baseUrl(ApiAddress.getQfqDataApi()).path(answer == null ? "none" : "t").send(cb);
        // Waits for the first callback, then settles so that onFinish is recorded too.
        TestSupport.waitFor(() -> !got.isEmpty());
        TestSupport.settle();
        return got;
    }

    @Test
    public void getAndPostDeliverModel() {
        List<Object> r = send(QfqHttpUtil.get().params("a", 1), "{\"status\":0,\"model\":{\"n\":1}}", new Rec<>(JSONObject.class));
        assertEquals(1, ((JSONObject) r.get(0)).optInt("n"));
        assertEquals("finish true", r.get(1));
        send(QfqHttpUtil.post().params("b", "x"), "{\"model\":{}}", new Rec<>(JSONObject.class));
        assertEquals(Arrays.asList("GET /api/t?a=1", "POST /api/t {\"b\":\"x\"}"), server.requests);
    }

    @Test
    public void statusConventionAndModelTypes() {
        // A nonzero statuscode wins over status 0, and the error text comes from "error". status 2
        // takes its text from "msg". statuscode 0 without a model calls onError(null) but then
        // finishes with true.
        assertEquals(Arrays.asList("error e", "finish false"), send(QfqHttpUtil.get(), "{\"statuscode\":3,\"error\":\"e\",\"status\":0}", new Rec<>(String.class)));
        assertEquals(Arrays.asList("error m", "finish false"), send(QfqHttpUtil.get(), "{\"status\":2,\"msg\":\"m\"}", new Rec<>(String.class)));
        assertEquals(Arrays.asList("error null", "finish true"), send(QfqHttpUtil.get(), "{\"statuscode\":0}", new Rec<>(String.class)));
        String ok = "{\"status\":0,\"model\":{\"n\":2}}";
        // A String target receives the model's JSON text, an M target gets n = 2, and the
        // TypeToken target gets the map {n=2}.
        assertEquals(Arrays.asList("{\"n\":2}", "finish true"), send(QfqHttpUtil.get(), ok, new Rec<>(String.class)));
        assertEquals(2, ((M) send(QfqHttpUtil.get(), ok, new Rec<>(M.class)).get(0)).n);
        Type map = new TypeToken<Map<String, Integer>>() {}.getType();
        assertEquals(Collections.singletonMap("n", 2), send(QfqHttpUtil.get(), ok, new Rec<Map<String, Integer>>(map)).get(0));
    }

    @Test
    public void invalidUrlCallsNothingAndNetworkErrorFinishes() {
        // An unparsable base URL sends no request and triggers no callback at all.
        QfqHttpUtil.get().baseUrl("not a url").path("t").send(new Rec<>(String.class));
        TestSupport.settle();
        assertTrue(got.isEmpty() && server.requests.isEmpty());
        assertEquals(Arrays.asList("error HTTP 404 not found", "finish false"), send(QfqHttpUtil.get(), null, new Rec<>(String.class)));
    }
}
