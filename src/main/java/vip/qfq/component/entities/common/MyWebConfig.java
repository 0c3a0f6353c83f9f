/*
 * A string-keyed map of page settings that also carries a fixed URL, an optional bottom tab name
 * and an optional activity class. The setters return this so calls can be chained. The map and the
 * extra fields are kept apart when serialized.
 */
package vip.qfq.component.entities.common;

import android.app.Activity;

import java.util.HashMap;

import vip.qfq.component.util.QfqStringUtil;

/**
 * 网页配置：键值即网页的 pageConfig（可用 QfqWebUtil 的 add...Map 填写），另带地址、底部 tab 名和自有页面
 */
public class MyWebConfig extends HashMap<String, Object> {
    private final String url;
    private String bottomTabName;
    private Class<? extends Activity> selfActivity;

    public MyWebConfig(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getBottomTabName() {
        return bottomTabName;
    }

    public MyWebConfig setBottomTabName(String bottomTabName) {
        this.bottomTabName = bottomTabName;
        return this;
    }

    public Class<? extends Activity> getSelfActivity() {
        return selfActivity;
    }

    public MyWebConfig setSelfActivity(Class<? extends Activity> selfActivity) {
        this.selfActivity = selfActivity;
        return this;
    }

    /**
     * The page config JSON: only the map's entries.
     */
    @Override
    public String toString() {
        // Gson handles any Map subclass with its map adapter, so url, bottomTabName and
        // selfActivity are never written.
        return QfqStringUtil.toJson(this);
    }
}
