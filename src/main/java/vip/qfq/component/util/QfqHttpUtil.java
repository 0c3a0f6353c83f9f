/*
 * Builds one JSON request by chaining baseUrl, path and params. send then checks that baseUrl plus
 * path forms a web URL and hands the request to the SDK's inner API manager as a GET or a POST.
 * QfqHttpCallback receives the reply, checks its status field, converts the model object to the
 * requested type, and then calls onSuccess or onError followed by onFinish.
 */
package vip.qfq.component.util;

import android.util.Patterns;

import java.lang.reflect.Type;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.sdk.ad.QfqAdSdk;
import vip.qfq.sdk.ad.inner.QfqInnerApiManager;

/**
 * 针对自身API接口以及接口返回数据格式的约定做的封装
 */
public class QfqHttpUtil {
    private final boolean isGetMethod;
    private JSONObject json;
    private String path;
    private String baseUrl;

    public QfqHttpUtil(boolean isGetMethod) {
        this.isGetMethod = isGetMethod;
    }

    /**
     * The two parts are joined with no separator, so the path must carry its own slash; the joined
     * text is matched against the platform WEB_URL pattern.
     */
    private boolean checkParamsValid() {
        String url = baseUrl + path;
        Matcher matcher = Patterns.WEB_URL.matcher(url);
        return matcher.matches();
    }

    public static QfqHttpUtil get() {
        return new QfqHttpUtil(true);
    }

    private <T> void invokeGet(final QfqHttpCallback<T> httpCall) {
        QfqAdSdk.qfqInnerApiManager().getQfqDataWithPath(baseUrl, path, json, httpCall);
    }

    private <T> void invokePost(final QfqHttpCallback<T> httpCall) {
        QfqAdSdk.qfqInnerApiManager().postQfqDataWithPath(baseUrl, path, json, httpCall);
    }

    public static QfqHttpUtil post() {
        return new QfqHttpUtil(false);
    }

    public QfqHttpUtil baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * The object is created on the first call, so with no params the manager gets a null json. A
     * repeated key overwrites the earlier value, and a put that throws JSONException leaves that
     * pair out.
     */
    public QfqHttpUtil params(String key, Object val) {
        if (json == null) {
            json = new JSONObject();
        }

        try {
            json.put(key, val);
        } catch (JSONException e) {
            // ignore
        }

        return this;
    }

    public QfqHttpUtil path(String path) {
        this.path = path;
        return this;
    }

    public <T> void send(QfqHttpCallback<T> httpCallback) {
        // An invalid URL returns without touching the callback, so neither onError nor onFinish
        // runs.
        if (!this.checkParamsValid()) {
            return;
        }

        if (isGetMethod) {
            invokeGet(httpCallback);
        } else {
            invokePost(httpCallback);
        }
    }

    abstract public static class QfqHttpCallback<T> implements QfqInnerApiManager.QfqRespListener {
        /**
         * Only one of clazz and type is set, by whichever constructor was used; onResponse uses
         * clazz when it is non-null and otherwise uses type.
         */
        private Class<T> clazz;
        private Type type;

        public QfqHttpCallback(Type type) {
            this.type = type;
        }

        public QfqHttpCallback(Class<T> clazz) {
            this.clazz = clazz;
        }

        /**
         * 网络成功且后台API返回正确，走到此方法
         */
        public void onSuccess(T t) {

        }

        /**
         * 网络成功但后台API返回错误，或网络失败，走此方法
         */
        public void onError(String err) {

        }

        public void onFinish(boolean isSuccess) {

        }

        /**
         * The network-failure path calls onError, then onFinish(false).
         */
        @Override
        public final void onErrorResponse(final String err) {
            onError(err);
            onFinish(false);
        }

        @Override
        public void onResponse(JSONObject response) {
            boolean isSuccess = false;

            try {
                // statuscode is checked before status, and each has its own message key; a reply
                // with neither field counts as success. Example: {"status":1,"msg":"m"} calls
                // onError("m") and returns, and the finally block still calls onFinish(false).
                if (response.has("statuscode")) {
                    if (response.getInt("statuscode") != 0) {
                        onError(response.getString("error"));
                        return;
                    }
                } else if (response.has("status")) {
                    if (response.getInt("status") != 0) {
                        onError(response.getString("msg"));
                        return;
                    }
                }


                isSuccess = true;

                JSONObject model = response.getJSONObject("model");
                T t = (T) model;

                // JSONObject and String requests skip parsing; any other class, or the Type, goes
                // through QfqStringUtil.fromJson on the model's text.
                if (clazz != null) {
                    if (clazz == JSONObject.class) {
                        // ignore
                    } else if (clazz == String.class) {
                        t = (T) model.toString();
                    } else {
                        t = QfqStringUtil.fromJson(model.toString(), clazz);
                    }
                } else {
                    t = QfqStringUtil.fromJson(model.toString(), type);
                }

                onSuccess(t);
            } catch (JSONException e) {
                e.printStackTrace();
                onError(null);
            } finally {
                // Runs on every exit, including the early error returns, so each reply ends with
                // one onFinish call.
                onFinish(isSuccess);
            }
        }
    }
}
