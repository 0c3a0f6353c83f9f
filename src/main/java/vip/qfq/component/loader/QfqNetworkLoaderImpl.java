/*
 * Relays get and post data requests to one shared QfqInnerApiManagerImp and turns its
 * QfqRespListener callbacks into NetworkListener callbacks. Both methods pass baseUrl, path and
 * json unchanged, and they drop results when the listener is null.
 */
package vip.qfq.component.loader;

import l.a.a.b.NetworkListener;

import org.json.JSONObject;

import vip.qfq.sdk.ad.inner.QfqInnerApiManager;
import vip.qfq.sdk.ad.inner.QfqInnerApiManagerImp;

public class QfqNetworkLoaderImpl {

    public void getQfqDataWithPath(String baseUrl, String path, final JSONObject json, final NetworkListener listener) {
        Singleton.INSTANCE.getQfqDataWithPath(baseUrl, path, json, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onErrorResponse(String error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }

            @Override
            public void onResponse(JSONObject object) {
                if (listener != null) {
                    listener.onResponse(object);
                }
            }
        });
    }

    public void postQfqDataWithPath(String baseUrl, String path, final JSONObject json, final NetworkListener listener) {
        Singleton.INSTANCE.postQfqDataWithPath(baseUrl, path, json, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onErrorResponse(String error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }

            @Override
            public void onResponse(JSONObject object) {
                if (listener != null) {
                    listener.onResponse(object);
                }
            }
        });
    }

    /**
     * Holder idiom: INSTANCE is created by this class's initializer on its first use, so the
     * manager is built once and lazily, and JVM class-initialization locking keeps concurrent
     * first calls from building two.
     */
    private static class Singleton {
        public static QfqInnerApiManagerImp INSTANCE = new QfqInnerApiManagerImp();
    }
}
