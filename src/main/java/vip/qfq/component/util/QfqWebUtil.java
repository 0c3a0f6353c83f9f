/*
 * Opens the app's web pages through the SDK's web module. Most entry points build a page-config
 * map of toolbar, status-bar and button settings, serialize it with QfqStringUtil.toJson and pass
 * it with webtype 0. The about, privacy, protocol and data pages use webtype 1 with no config.
 * toQfqWeb completes relative paths with the reward data host, and a MyWebConfig overload instead
 * starts the config's own activity when one is set.
 */
package vip.qfq.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.component.entities.common.MyWebConfig;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.sdk.ad.inner.QfqInnerEventUtil;

public class QfqWebUtil {
    public static void toAboutUs(Activity activity) {
        toQfqWeb(activity, 1, "page/help/about", null);
    }

    /**
     * Produces a query that starts with ?, as in ?_av=<version>&_ch=<channel>&_appid=<id>; callers
     * append it directly to a path that has no query of its own.
     */
    private static String addApiParamWithoutTime(Context context) {
        StringBuilder stringBuilder = new StringBuilder("?");
        stringBuilder.append("_av=").append(QfqSystemUtil.getVersionName(context));
        stringBuilder.append("&_ch=").append(QfqManager.getInstance().getConfig().getAppChannel());
        stringBuilder.append("&_appid=").append(QfqManager.getInstance().getConfig().getAppId());
        return stringBuilder.toString();
    }

    private static String addApiParam(Context context) {
        StringBuilder stringBuilder = new StringBuilder("?");
        // Putting the current time in r makes each generated URL differ from the last one; the
        // rest of the query matches addApiParamWithoutTime.
        stringBuilder.append("r=").append(System.currentTimeMillis());
        stringBuilder.append("&_av=").append(QfqSystemUtil.getVersionName(context));
        stringBuilder.append("&_ch=").append(QfqManager.getInstance().getConfig().getAppChannel());
        stringBuilder.append("&_appid=").append(QfqManager.getInstance().getConfig().getAppId());
        return stringBuilder.toString();
    }

    public static void addButtonMap(Map<String, Object> paramMap,
                                          boolean hasRefresh,
                                          boolean hasBack,
                                          boolean hasClose,
                                          boolean hasInterceptBackBtn,
                                          boolean hasPullToRefresh) {
        Map<String, Object> buttonMap = new HashMap<String, Object>();

        buttonMap.put("hasRefresh",hasRefresh);
        buttonMap.put("hasBack",hasBack);
        buttonMap.put("hasClose",hasClose);
        buttonMap.put("hasInterceptBackBtn",hasInterceptBackBtn);
        buttonMap.put("hasPullToRefresh",hasPullToRefresh);

        // Each add helper nests its map under one fixed key of paramMap and replaces any earlier
        // entry there, so calling one twice keeps only the last settings.
        paramMap.put("buttonInfo", buttonMap);
    }

    public static void addStatusBarMap(Map<String, Object> paramMap,boolean isPenetrable) {
        Map<String, Object> statusMap = new HashMap<String, Object>();

        statusMap.put("isPenetrable",isPenetrable);
        paramMap.put("statusbar", statusMap);
    }

    public static void addToolbarMap(Map<String, Object> paramMap,String toolbarBgColor,String title) {
        Map<String, Object> toolbarMap = new HashMap<String, Object>();



        toolbarMap.put("toolbarBgColor",toolbarBgColor);
        toolbarMap.put("title",title);

        paramMap.put("toolbar", toolbarMap);
    }

    public static void toFeedbackList(Activity activity) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();

        //设置toolbar
        addToolbarMap(paramsMap, "#ee4235","意见反馈");

        //设置状态栏
        addStatusBarMap(paramsMap, false);

        //设置button 是否有返回按钮等
        addButtonMap(paramsMap, true, true, true, false, false);

        // Uses webtype 0 with a JSON config; toQfqWeb completes the relative path with the reward
        // host.
        toQfqWeb(activity, 0, "page/help/feedbacklist", QfqStringUtil.toJson(paramsMap));
    }

    public static void toMember(Activity activity) {
        HashMap<String, Object> paramsMap = new HashMap<>();

        addToolbarMap(paramsMap, "#ee4235", "个人资料");

        addStatusBarMap(paramsMap, false);

        addButtonMap(paramsMap, true, true, true, false, false);

        toQfqWeb(activity, 0, "page/member/bind", QfqStringUtil.toJson(paramsMap));
    }

    public static void toPrivacy(Activity activity) {
        // Privacy and protocol use webtype 1 with no config, plus the timestamped query.
        toQfqWeb(activity, 1, "page/help/privacy_protocol" + addApiParam(activity), null);
    }

    public static void toProtocol(Activity activity) {
        toQfqWeb(activity, 1, "page/help/protocol" + addApiParam(activity), null);
    }

    public static void toQfqData(Activity activity) {
        try {
            // The signed empty object supplies the base keys. _component is added so the object
            // has at least one key, which the deleteCharAt below relies on.
            JSONObject jsonObject = new JSONObject(QfqInnerEventUtil.sign("{}"));
            jsonObject.put("_component", "1.5.3-sensors");

            StringBuilder stringBuilder = new StringBuilder();
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each key adds &key=value read with optString, so the iteration order sets the
                // parameter order.
                stringBuilder.append("&").append(key).append("=").append(jsonObject.optString(key));
            }

            // Drops the leading & of the first pair; for example, &a=1&b=2 becomes a=1&b=2.
            stringBuilder.deleteCharAt(0);

            toQfqWeb(activity, 1, ApiAddress.getQfqDataApi() + "home/xukunping?" + stringBuilder.toString(), null);

        } catch (JSONException e) {
            // A JSON failure only prints the stack trace, and no page opens.
            e.printStackTrace();
        }
    }

    public static void toQfqWeb(Context context, MyWebConfig webConfig) {
        // With a self activity, the URL, the config's toString and an optional tab name go into
        // extras, and QfqActivityUtil.startActivity launches it. Otherwise the context is cast to
        // Activity, so in that branch it must be one.
        if (webConfig.getSelfActivity() != null) {
            Bundle bundle = new Bundle();

            bundle.putString("ext_webView_from_url", webConfig.getUrl());

            bundle.putString("ext_webView_pageconfig", webConfig.toString());

            // The tab-name extra is left out when the name is null or empty.
            if (!TextUtils.isEmpty(webConfig.getBottomTabName())) {
                bundle.putString("bottomTabName", webConfig.getBottomTabName());
            }

            Intent intent = new Intent(context, webConfig.getSelfActivity());
            intent.putExtras(bundle);

            QfqActivityUtil.startActivity(context, intent);
        } else {
            // This branch passes the URL unchanged, with no host prefix and webtype 0.
            QfqInnerEventUtil.openWebModuleWithType(0, webConfig.getUrl(), webConfig.toString(), (Activity) context);
        }
    }

    public static void toQfqWebGame(Activity activity, String url) {
        // Games get a penetrable status bar, no toolbar and only a back button.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();

        //设置状态栏
        addStatusBarMap(paramsMap, true);

        //设置button
        addButtonMap(paramsMap, false, true, false, false, false);

        toQfqWeb(activity, 0, url, QfqStringUtil.toJson(paramsMap));
    }

    public static void toWelfare(Activity activity, String url, String title) {
        // A title that QfqStringUtil.isStringEmpty reports as empty is sent as an empty string.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();

        //设置toolbar
        addToolbarMap(paramsMap, "#ee4235", QfqStringUtil.isStringEmpty(title)? "": title);

        //设置状态栏
        addStatusBarMap(paramsMap, false);
        //设置button
        addButtonMap(paramsMap, true, true, true, false, false);
        toQfqWeb(activity, 0, url, QfqStringUtil.toJson(paramsMap));
    }

    public static void toWithdraw(Activity activity) {

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();

        addToolbarMap(paramsMap, "#ee4235", "提现");

        addStatusBarMap(paramsMap, false);

        addButtonMap(paramsMap, true, true, true, false, false);

        // The withdraw page gets the query without r, so repeated calls build the same URL; the
        // detail page below gets no query.
        toQfqWeb(activity, 0, "page/account/cashout" + addApiParamWithoutTime(activity), QfqStringUtil.toJson(paramsMap));
    }

    public static void toWithdrawDetail(Activity activity) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();

        addToolbarMap(paramsMap, "#ee4235", "提现明细");

        addStatusBarMap(paramsMap, false);

        addButtonMap(paramsMap, true, true, true, false, false);

        toQfqWeb(activity, 0, "page/account/cashoutlist", QfqStringUtil.toJson(paramsMap));
    }

    /**
     * 打开网页模块；url 不以 http 开头时拼接奖励数据域名
     */
    public static void toQfqWeb(Activity activity, int webtype, String url, String pageConfig) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.startsWith("http")) {
            url = ApiAddress.getQfqRewardDataHost() + url;
        }

        QfqInnerEventUtil.openWebModuleWithType(webtype, url, pageConfig, activity);
    }
}
