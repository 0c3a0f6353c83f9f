// Stand-in for the ad SDK's inner API: real HTTP on a worker thread, answered on the main thread.
package vip.qfq.sdk.ad.inner;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vip.qfq.sdk.ad.QfqAdSdk;

public class QfqInnerApiManagerImp implements QfqInnerApiManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public void getQfqDataWithPath(String baseUrl, String path, JSONObject json, QfqRespListener listener) {
        request("GET", baseUrl + path, json, listener);
    }

    @Override
    public void postQfqDataWithPath(String baseUrl, String path, JSONObject json, QfqRespListener listener) {
        request("POST", baseUrl + path, null == json ? new JSONObject() : json, listener);
    }

    @Override
    public void refreshUserCoin(int coin) {
        Log.i("QfqAdSdk", "refreshUserCoin " + coin);
    }

    @Override
    public boolean isAppOpen() {
        return QfqAdSdk.isInitialized();
    }

    @Override
    public void userWritePermissionReject(boolean reject) {
        Log.i("QfqAdSdk", "userWritePermissionReject " + reject);
    }

    @Override
    public void userImeiReject(boolean reject) {
        Log.i("QfqAdSdk", "userImeiReject " + reject);
    }

    /** GET sends the JSON's pairs as the query, POST sends the JSON as the body. */
    private void request(final String method, final String url, final JSONObject json, final QfqRespListener listener) {
        Log.i("QfqAdSdk", method + " " + url + " " + json);
        EXECUTOR.execute(() -> {
            try {
                StringBuilder address = new StringBuilder(url);
                Iterator<String> keys = "GET".equals(method) && json != null ? json.keys() : Collections.emptyIterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    address.append(address.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(key, "UTF-8"))
                            .append('=').append(URLEncoder.encode(json.optString(key), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if ("POST".equals(method)) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                boolean ok = code / 100 == 2;
                String text = read(ok ? connection.getInputStream() : connection.getErrorStream());
                connection.disconnect();
                if (ok) {
                    answer(listener, new JSONObject(text), null);
                } else {
                    answer(listener, null, "HTTP " + code + " " + text);
                }
            } catch (IOException | JSONException e) {
                answer(listener, null, e.toString());
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (null == in) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(final QfqRespListener listener, final JSONObject response, final String error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (null == listener) {
                return;
            } else if (response != null) {
                listener.onResponse(response);
            } else {
                listener.onErrorResponse(error);
            }
        });
    }
}
