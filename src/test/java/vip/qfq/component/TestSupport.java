package vip.qfq.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import api.AppConfig;
import vip.qfq.component.user.ApiAddress;

/**
 * Test helpers: a local HTTP backend, waiting for answers on the main looper, and opening started screens.
 */
public final class TestSupport {

    /**
     * An HTTP server on 127.0.0.1 that both host settings point at. Each path answers the JSON given to
     * {@link #answer}, else 404. Requests are kept as "METHOD /path?query body".
     */
    public static class Server implements Closeable {
        public final List<String> requests = new CopyOnWriteArrayList<>();
        private final Map<String, String> answers = new ConcurrentHashMap<>();
        private final HttpServer server;

        public Server() throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                        + (body.isEmpty() ? "" : " " + body));
                String answer = answers.get(path);
                byte[] out = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            });
            server.start();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ApiAddress.setHost(url);
            AppConfig.setHost(url);
        }

        public Server answer(String path, String json) {
            answers.put(path, json);
            return this;
        }

        /** The requests whose path contains the given part. */
        public long count(String part) {
            return requests.stream().filter(r -> r.contains(part)).count();
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }

    /** Runs the main looper until the condition holds: HTTP answers arrive from worker threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets HTTP calls that are expected to change nothing finish. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The intent of the screen started last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the screen started last, which must be of the given type. */
    public static <T extends Activity> T openNext(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether a stand-in (tag QfqAdSdk) logged a line containing the text. */
    public static boolean logged(String text) {
        return ShadowLog.getLogsForTag("QfqAdSdk").stream().anyMatch(log -> log.msg.contains(text));
    }
}
