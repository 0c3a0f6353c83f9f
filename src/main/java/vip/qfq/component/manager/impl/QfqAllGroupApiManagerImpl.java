/*
 * Implements the app-wide API manager on the QfqAdSdk: user binding, a coin refresh from a
 * response's ext block, an app update check and a deprecated welcome-reward flow. The welcome flow
 * is a chain of nested callbacks. charge/home decides whether to go on, and charge/welcome
 * supplies the reward dialog. If the user closes that dialog with the top button and completes a
 * rewarded video, charge/multipledo grants the extra coins and a second dialog shows the total.
 * Each step starts only inside the previous step's callback, so the nesting fixes the order.
 */
package vip.qfq.component.manager.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.OnPopWindowCloseListener;
import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qfq.component.ad.QfqVideoListener;
import vip.qfq.component.entities.qfq.ad.QfqAdDialogModel;
import vip.qfq.component.manager.QfqAllGroupApiManager;
import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.util.QfqSystemUtil;
import vip.qfq.component.util.QfqToastUtil;
import vip.qfq.component.view.QfqMustDownloadDialogView;
import vip.qfq.sdk.ad.QfqAdSdk;
import vip.qfq.sdk.ad.QfqUserManager;
import vip.qfq.sdk.ad.inner.QfqInnerApiManager;
import vip.qfq.sdk.ad.inner.QfqSdkInnerApi;
import vip.qfq.sdk.ad.inner.entities.QfqUpdateInfoModel;

public class QfqAllGroupApiManagerImpl implements QfqAllGroupApiManager {

    @Override
    public void bindMember(QfqUserManager.UserListener listener, String phone) {
        // A null or empty phone falls back to the login overload that takes no phone number.
        if (TextUtils.isEmpty(phone)) {
            QfqAdSdk.getUserManager().login(listener);
        } else {
            QfqAdSdk.getUserManager().login(phone, listener);
        }
    }

    @Override
    public void refreshQfqMoney(QfqExtModel extModel) {
        // A missing ext block leaves the coin balance untouched.
        if (extModel != null) {
            QfqAdSdk.qfqInnerApiManager().refreshUserCoin(extModel.getCoin());
        }
    }

    /**
     * 软件升级方法
     * @param activity
     * @param isShowUpdate
     */
    @Override
    public void checkAppUpdate(final Activity activity, final boolean isShowUpdate) {
        // Exceptions thrown while starting the check are printed and swallowed, so the caller
        // never sees a failure from this method.
        try {
            QfqSdkInnerApi.getUpdateManager().checkAppUpdateInfo(new QfqInnerApiManager.CheckUpdateListener() {
                @Override
                public void onLoadUpdateInfo(QfqUpdateInfoModel model) {
                    // The result may arrive after the activity has closed, and a null or finishing
                    // activity gets neither the dialog nor the toast.
                    if (activity != null && !activity.isFinishing()) {
                        // An update counts as available only when the model carries a non-empty
                        // apk value, and the QfqMustDownloadDialogView is then shown whatever
                        // isShowUpdate says.
                        if (model != null && !TextUtils.isEmpty(model.getApk())) {
                            new QfqMustDownloadDialogView(activity, model).show();
                        } else {
                            // isShowUpdate controls only the "already latest version" toast, so
                            // passing false keeps the check silent when no update exists.
                            if (isShowUpdate) {
                                QfqToastUtil.show(activity.getApplicationContext(), "当前已是最新版本" + QfqSystemUtil.getVersionName(activity.getApplicationContext()));
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Deprecated
    @Override
    public void postQfqWelcome(final Activity activity, final String from) {
        final String baseUrl = ApiAddress.getQfqDataApi();
        // charge/home is posted with no body, and its reply decides whether the welcome dialog is
        // fetched at all.
        QfqAdSdk.qfqInnerApiManager().postQfqDataWithPath(baseUrl, "charge/home", null, new QfqInnerApiManager.QfqRespListener() {

            // A failed home request ends the flow with nothing shown.
            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onResponse(JSONObject object) {
                if (object == null || TextUtils.isEmpty(object.toString())) {
                    return;
                }
                // The flow goes on only when status is 0 and model.welcome is 1; status 0 with
                // welcome 0, or any non-zero status, returns here.
                if (object.optInt("status") == 0) {
                    JSONObject dataObject = object.optJSONObject("model");
                    if (dataObject == null || dataObject.optInt("welcome") != 1) {
                        return;
                    }
                } else {
                    return;
                }
                QfqAdSdk.qfqInnerApiManager().postQfqDataWithPath(baseUrl, "charge/welcome", null, new QfqInnerApiManager.QfqRespListener() {

                    @Override
                    public void onErrorResponse(String error) {
                        QfqToastUtil.show(activity.getApplicationContext(), error);
                    }

                    @Override
                    public void onResponse(JSONObject object) {
                        try {
                            final QfqAdDialogModel dialogModel;
                            QfqBaseDataModel<QfqAdDialogModel> model = null;
                            if (object == null || TextUtils.isEmpty(object.toString())) {
                                return;
                            }
                            Gson gson = new Gson();
                            // Gson maps the whole reply into QfqBaseDataModel with a
                            // QfqAdDialogModel payload, and the anonymous TypeToken keeps that
                            // generic type so model.model comes back typed.
                            model = gson.fromJson(object.toString(), new TypeToken<QfqBaseDataModel<QfqAdDialogModel>>() {
                            }.getType());
                            dialogModel = model != null ? model.model : null;
                            if (model == null)
                                return;
                            if (model.status == 0 && dialogModel != null) {
                                // The coin balance is refreshed from ext before the dialog
                                // appears, and refreshQfqMoney skips a null ext.
                                refreshQfqMoney(model.ext);
                                final String title = dialogModel.title;
                                final String adCode = dialogModel.adCode;
                                final int coinNum = dialogModel.coin;
                                // A missing multipleBtn gives the top button a multiple of 0.
                                final QfqPopWindowModel popWindowModel = new QfqPopWindowModel()
                                        .setTitle(title)
                                        .setAdCode(adCode)
                                        .setRewardCount(coinNum)
                                        .setTopBtnMultiple(dialogModel.multipleBtn == null ? 0 : dialogModel.multipleBtn.multiple);
                                popWindowModel.setDialogType(4);
                                QfqAdLoaderUtil.loadPopWindow(activity, from, popWindowModel, new OnPopWindowCloseListener() {
                                    @Override
                                    public void onWindowClose(String extBtnModelStr) {
                                        // Only a close whose returned button data equals the top
                                        // button's data goes on to the rewarded video, and any
                                        // other close ends the flow.
                                        if (extBtnModelStr.equals(popWindowModel.getTopBtnData())) {
                                            // A missing intent yields an empty code id instead of
                                            // failing on intent.code.
                                            String codeId = (dialogModel.multipleBtn.intent == null) ? "" : dialogModel.multipleBtn.intent.code;
                                            QfqAdLoaderUtil.loadRewardedVideo(activity, codeId, new QfqVideoListener() {
                                                @Override
                                                public void onResponse(boolean isSuccess) {
                                                    // Only a completed video claims the multiple reward,
                                                    // and a failed one ends the flow silently.
                                                    if (isSuccess) {
                                                        postQfqWelcomeMultiple(activity, from, dialogModel.multipleBtn.code, title, adCode, coinNum);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            } else if (!TextUtils.isEmpty(model.msg)) {
                                // On a non-zero status or a missing model, the server's msg is
                                // shown as a toast when present, and otherwise nothing is shown.
                                QfqToastUtil.show(activity.getApplicationContext(), model.msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Deprecated
    private void postQfqWelcomeMultiple(final Activity activity, final String from, String code, final String title, final String adCode, final int coinNum) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("code", code);
            QfqAdSdk.qfqInnerApiManager().postQfqDataWithPath(ApiAddress.getQfqDataApi(), "charge/multipledo", requestObject, new QfqInnerApiManager.QfqRespListener() {

                @Override
                public void onErrorResponse(String error) {
                    QfqToastUtil.show(activity.getApplicationContext(), error);
                }

                @Override
                public void onResponse(JSONObject object) {
                    if (object.optInt("status") == 0) {
                        JSONObject objectModel = object.optJSONObject("model");
                        if (objectModel != null) {
                            // A null close listener is passed, so this dialog ends the chain.
                            QfqAdLoaderUtil.loadPopWindow(activity, from, new QfqPopWindowModel()
                                    .setTitle(title)
                                    .setAdCode(adCode)
                                    .setRewardCount(coinNum + objectModel.optInt("coin")), null);
                        }
                    } else if (!TextUtils.isEmpty(object.optString("msg"))) {
                        QfqToastUtil.show(activity.getApplicationContext(), object.optString("msg"));
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building or sending the request, such as a JSONException from
            // put.
            e.printStackTrace();
        }
    }
}
