/*
 * Base fragment that inflates a subclass layout, keeps the user's coin balance from user-ext
 * updates, and drives the weekly sign-in panel and timed reward requests. onCreateView inflates
 * the layout, creates the Gson and Handler, subscribes to user-ext updates, sets up the swipe
 * layout, calls loadData and only then registers with EventBus; onDestroy unregisters.
 * renderWeekSignin rebuilds the panel and wires its button to handleSigninState, which leads
 * either through a reward video to loadWeekSignIn, or to requestWithdrawList and then
 * requestWeekSigninDraw or a mini program launch; both sign-in responses render the panel again.
 * The coin field, filled from user ext, is the baseline loadWeekSignIn compares against to size
 * its reward dialog, and requestTimeAward reports the server's wait time through onTimeAwardDelay.
 */
package vip.qufenqian.crayfish.function.base_abstract;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.ApiClient;
import api.AppConfig;

import java.util.HashMap;

import lib.base.app.ad.RewardAdLoader;
import lib.base.app.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.user.QfqUserManager;
import vip.qfq.sdk.ad.QfqAdSdk;
import vip.qfq.sdk.ad.inner.QfqInnerApiManager;
import vip.qfq.sdk.ad.inner.QfqInnerEventUtil;
import vip.qufenqian.crayfish.application.BaseMyApplication;
import vip.qufenqian.crayfish.entities.base.DrBaseDataModel;
import vip.qufenqian.crayfish.entities.index.TimeAwardInfo;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qufenqian.crayfish.entities.redpacket.WeekSigninInfo;
import vip.qufenqian.crayfish.entities.redpacket.WeekSigninModel;
import vip.qufenqian.crayfish.util.TokenUtil;
import vip.qfq.component.util.QfqToastUtil;
import vip.qufenqian.crayfish.util.ViewUtil;
import vip.qufenqian.crayfish.util.DialogUtil;
import vip.qufenqian.crayfish.util.DisplayUtil;
import vip.qufenqian.crayfish.util.MiniProgramUtil;
import vip.qufenqian.crayfish.util.RetrofitCallback;
import vip.qufenqian.crayfish.util.ResourceUtil;
import vip.qufenqian.crayfish.util.ParamUtil;
import vip.qufenqian.tauruswalk.R;

/**
 * Subclasses supply the layout, the first load and later refreshes, the ad position id, how user
 * ext is shown, and what to do with a timed-award wait.
 */
public abstract class BaseDrNativeFragment extends BaseFragment {

    /**
     * Called whenever a RefreshEvent with refresh set arrives, including a sticky one delivered at
     * registration.
     */
    public abstract void refreshData();

    /**
     * Inflated in onCreateView before any view lookup, so every id used here must exist in this
     * layout.
     */
    public abstract int getLayoutRes();

    protected Gson gson;
    protected Handler handler;
    protected SwipeRefreshLayout swipeRefreshLayout2;
    /**
     * Last coin count seen in a user-ext update; stays 0 until the first update with a non-null
     * ext.
     */
    protected int coin = 0;

    /**
     * Passed to every reward dialog and to the rewarded ad shown after a timed award.
     */
    protected abstract String getAdPositionId();

    /**
     * Receives only a non-null ext, after coin has been updated from it.
     */
    protected abstract void bindExt(QfqExtModel model);

    /**
     * Runs once from onCreateView, after the swipe layout is set up and before EventBus
     * registration.
     */
    public abstract void loadData();

    /**
     * Receives the award type and the server's second value after each time-award response with
     * status 0 and a model.
     */
    protected abstract void onTimeAwardDelay(int type, long delay);

    /**
     * Sets swipeRefreshLayout2, not the base class's swipeRefreshLayout; the lookup is skipped
     * when the layout has no "swipeLayout" id.
     */
    protected void initRecycleView() {
        if (ResourceUtil.getId(getActivity(), "swipeLayout") != 0) {
            swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ResourceUtil.getId(getActivity(), "swipeLayout"));
            // Pull-to-refresh stays off until stopRefresh enables it.
            swipeRefreshLayout2.setEnabled(false);//禁止滑动
            swipeRefreshLayout2.setOnRefreshListener(this);
            swipeRefreshLayout2.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
    }


    /**
     * Acts on swipeRefreshLayout2 from initRecycleView, re-enabling pull and ending the spinner.
     */
    @Override
    protected void stopRefresh() {
        swipeRefreshLayout2.setEnabled(true);
        swipeRefreshLayout2.setRefreshing(false);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // Must run before initRecycleView and loadData, because findViewById reads the rootView
        // set here and the base onCreateView returns it.
        inflateView(getLayoutRes());
        gson = new Gson();
        handler = new Handler();
        //绑定数据
        QfqUserManager.getInstance().observeQfqUserExt(this, model -> onUserExtUpdated(model));
        initRecycleView();
        // loadData runs before register, so a sticky RefreshEvent delivered on registration
        // triggers refreshData after the first load.
        loadData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The balance refreshes only when the fragment is shown again while resumed (its view is
        // not visible yet at this call).
        if (!hidden && isResumed()) {
            // 刷新钱包余额
            QfqUserManager.getInstance().refreshMoney();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is false while hidden, so a hidden fragment does not refresh the balance on
        // resume.
        if (isVisible()) {
            // 刷新钱包余额
            QfqUserManager.getInstance().refreshMoney();
        }
    }

    /**
     * A null model or ext is ignored and the previous coin value is kept.
     */
    private void onUserExtUpdated(QfqBaseDataModel model) {
        if (model != null && model.ext != null) {
            this.coin = model.ext.getCoin();
            bindExt(model.ext);
        }
    }


    /**
     * Sticky, so the latest posted RefreshEvent is delivered when the fragment registers; an event
     * with refresh false does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(RefreshEvent event) {
        if (event == null) return;
        if (event.refresh) { // 刷新
            refreshData();
        }
    }

    /**
     * A null model hides the panel and button; nothing renders once the activity is finishing or
     * destroyed, and any exception is swallowed.
     */
    public void renderWeekSignin(WeekSigninModel weekSigninModel) {
        try {
            if (getActivity() == null || getActivity().isFinishing()) return;
            if (getActivity().isDestroyed())
                return;
            TextView signButton = (TextView) findViewById(R.id.weekSigninBtn);
            findViewById(R.id.weekSigninPnl).setVisibility(weekSigninModel == null ? View.GONE : View.VISIBLE);
            signButton.setVisibility(weekSigninModel == null ? View.GONE : View.VISIBLE);
            if (weekSigninModel != null) {
                // Days still to sign; for example signincomplete 7 and signincount 5 give 2.
                int signinLeft = weekSigninModel.signincomplete - weekSigninModel.signincount;
                // 更新签到按钮状态
                String btnText;
                int btnDrawable = R.drawable.home_redpacket_week_signin_btn_dark;
                // Not signed today with days left: one day left shows the money in the label, more
                // than one shows a generic label; both use the light drawable.
                if (!weekSigninModel.today && signinLeft > 0) {// 没签到
                    if (signinLeft == 1) {
                        btnText = "签到领" + weekSigninModel.money + "元红包";
                    } else {
                        btnText = "签到领奖励";
                    }
                    btnDrawable = R.drawable.home_redpacket_week_signin_btn_light;
                } else if ((weekSigninModel.today && weekSigninModel.signincount == 0) || (signinLeft <= 0 && !weekSigninModel.isdraw)) {
                    btnText = "明日签到继续领奖";
                    btnDrawable = R.drawable.home_redpacket_week_signin_btn_dark;
                } else if (signinLeft <= 0 && weekSigninModel.isdraw) { // 提现
                    btnText = String.format("提现%s元", weekSigninModel.money);
                    btnDrawable = R.drawable.home_redpacket_week_signin_btn_light;
                } else {
                    // Signed today with days left; keeps the dark default; e.g. 2 left, isdraw
                    // true, money 5 gives "再签2天可提5元".
                    btnText = String.format("再签%s天%s%s元", signinLeft, weekSigninModel.isdraw ? "可提" : "奖励", weekSigninModel.money);
                }
                // 更新顶部信息
                SpannableStringBuilder ssb = new SpannableStringBuilder("连续签到领现金红包");
                // Colors the last four characters of the title red.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1300")), ssb.length() - 4, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) findViewById(R.id.weekSigninTitleTv)).setText(ssb);
                ((TextView) findViewById(R.id.weekSigninTipTv)).setText(String.format("%s%s元", weekSigninModel.isdraw ? "提现" : "", weekSigninModel.money));
                // 更新状态
                signButton.setText(btnText);
                signButton.setBackgroundResource(btnDrawable);
                // 更新天数
                LinearLayout weekSigninResultPnl = (LinearLayout) findViewById(R.id.weekSigninResultPnl);
                // Cleared first so a repeat render replaces the day icons instead of appending.
                weekSigninResultPnl.removeAllViews();
                // One shared params object with weight 1, so the connecting lines split the
                // leftover width equally.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DisplayUtil.dp2px(5.0F), 1.0f);
                // Adds signincomplete icons with a line after every icon but the last; e.g.
                // complete 3, count 1 gives checked icon, yellow line, unchecked icon, grey line,
                // red-packet icon, because the last day always shows the red packet.
                for (int i = 0; i < weekSigninModel.signincomplete; i++) {
                    boolean lastDay = i == weekSigninModel.signincomplete - 1;// 最后一天
                    boolean checked = weekSigninModel.signincount > i;// 打卡
                    ImageView drawableView = new ImageView(getActivity());
                    drawableView.setImageResource(lastDay ? R.drawable.home_redpacket_week_signin_redpacket : checked ? R.drawable.home_redpacket_week_signin_yes : R.drawable.home_redpacket_week_signin_no);
                    drawableView.setElevation(1);
                    drawableView.setTag("weekSigninIv" + (i + 1));
                    weekSigninResultPnl.addView(drawableView);
                    if (!lastDay) {
                        View lineView = new View(getActivity());
                        lineView.setBackgroundColor(Color.parseColor(checked ? "#FCB31D" : "#D9D9D9"));
                        lineView.setLayoutParams(layoutParams);
                        lineView.setTag("weekSigninLine" + (i + 1));
                        weekSigninResultPnl.addView(lineView);
                    }
                }
            }

            // Bound even for a null model; handleSigninState then returns at once.
            ViewUtil.setOnClick(signButton, clicked -> handleSigninState(weekSigninModel, clicked));
        } catch (Exception ignored) {
        }
    }

    ///////////////////////////////////////////////////
    //                                               //
    //                   签到相关                     //
    //                                               //
    ///////////////////////////////////////////////////


    private void handleSigninState(WeekSigninModel weekSigninModel, Object clicked) {
        // Days left and not signed today opens a video ad whose completion loads the sign-in; days
        // left but already signed does nothing; no days left with isdraw starts the withdraw flow;
        // otherwise nothing happens.
        if (weekSigninModel == null) {
            return;
        }

        if (weekSigninModel.signincomplete - weekSigninModel.signincount > 0) { // 签到
            if (!weekSigninModel.today) { // 当天没签到
                DialogUtil.showVideoAd(getActivity(), "serialSign_reward", this::onSerialRewardChecked);
            }
        } else if (weekSigninModel.isdraw) { // 提现
            requestWithdrawList();
        }
    }

    /**
     * Sign-in is requested only when the video reports true.
     */
    private void onSerialRewardChecked(boolean check) {
        if (check) {
            loadWeekSignIn();
        }
    }


    /**
     * Parses the response as DrBaseDataModel<WeekSigninInfo>; an empty body returns silently, a
     * non-zero status or missing model toasts the server message, and parse errors are swallowed.
     */
    private void loadWeekSignIn() {
        QfqAdSdk.qfqInnerApiManager().getQfqDataWithPath(AppConfig.getBaseUrl(), "WeekSignIn", null, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onErrorResponse(String msg) {
                QfqToastUtil.show(getAppContext(), msg);
            }

            @Override
            public void onResponse(JSONObject object) {
                try {
                    String json = object == null ? null : object.toString();
                    if (TextUtils.isEmpty(json)) return;
                    DrBaseDataModel<WeekSigninInfo> dataModel = gson.fromJson(json, new TypeToken<DrBaseDataModel<WeekSigninInfo>>() {
                    }.getType());
                    if (dataModel.status == 0 && dataModel.model != null) {
                        // 渲染签到
                        WeekSigninInfo info = dataModel.model;
                        // Forced true before rendering so the button no longer offers a sign-in
                        // for today.
                        info.today = true;
                        renderWeekSignin(info);
                        QfqExtModel ext = info.ext;
                        if (ext != null) {
                            // Gain against the last user-ext coin; e.g. coin 100 and ext.coin 150
                            // show a dialog for 50, while no gain shows no dialog; coin itself is
                            // not changed here.
                            int diff = ext.coin - coin;
                            if (diff > 0) {
                                // 弹窗
                                DialogUtil.showRewardDialog(BaseDrNativeFragment.this.getActivity(), getAdPositionId(), new QfqPopWindowModel().setRewardCount(diff), null);
                            }
                        }
                        return;
                    }
                    QfqToastUtil.show(getAppContext(), dataModel.message);
                } catch (Exception ignored) {
                }
            }
        });

    }

    private void requestWithdrawList() {
        // Checks the withdraw list first; its answer decides between the mini program and the draw
        // request.
        QfqAdSdk.qfqInnerApiManager().getQfqDataWithPath(AppConfig.getWithdrawUrl(), "v1/withdrawlist", null, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onErrorResponse(String msg) {
                QfqToastUtil.show(getAppContext(), msg);
            }

            @Override
            public void onResponse(JSONObject object) {
                // A null response, a missing model or a wechat value of 0 or below opens the mini
                // program with the user's token. Only a positive value goes on to the draw request.
                JSONObject model = object != null ? object.optJSONObject("model") : null;
                int wechat = model != null ? model.optInt("wechat") : 0;
                if (wechat <= 0) {
                    MiniProgramUtil.launch(getAppContext(), BaseMyApplication.wxAppId, "YOUR_MINI_PROGRAM_ID", "pages/xnkad2/a?a=1&_token=" + TokenUtil.getToken(BaseMyApplication.token));
                    return;
                }
                // Reached only with a positive wechat value.
                requestWeekSigninDraw();
            }
        });
    }


    /**
     * On status 0 with a model, renders the returned state and confirms the submission; otherwise
     * toasts the server message; parse errors are swallowed.
     */
    private void requestWeekSigninDraw() {
        QfqAdSdk.qfqInnerApiManager().getQfqDataWithPath(AppConfig.getBaseUrl(), "WeekSignInDraw", null, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onErrorResponse(String msg) {
                QfqToastUtil.show(getAppContext(), msg);
            }

            @Override
            public void onResponse(JSONObject object) {
                try {
                    String json = object == null ? null : object.toString();
                    if (TextUtils.isEmpty(json)) return;
                    DrBaseDataModel<WeekSigninInfo> dataModel = gson.fromJson(json, new TypeToken<DrBaseDataModel<WeekSigninInfo>>() {
                    }.getType());
                    if (dataModel.status == 0 && dataModel.model != null) {
                        // 渲染签到
                        renderWeekSignin(dataModel.model);
                        QfqToastUtil.show(getAppContext(), "提现申请已提交");
                        return;
                    }
                    QfqToastUtil.show(getAppContext(), dataModel.message);
                } catch (Exception ignored) {
                }
            }
        });
    }


    /**
     * 定时红包
     */
    protected void requestTimeAward(final int type, String adCode, final String code) {
        // adCode goes into the reward dialog, while code is the ad position for the video offered
        // from that dialog's top button.
        HashMap<String, String> params = new HashMap<>();
        try {
            // The request params come from signing {"type": type} and parsing the signed result
            // back into key/value pairs. On JSONException, params stays empty and the request is
            // still sent.
            JSONObject json = new JSONObject();
            json.put("type", type);
            String rawSign = QfqInnerEventUtil.sign(json.toString());
            JSONObject jsonObject = new JSONObject(rawSign);
            params.putAll(ParamUtil.toMap(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<DrBaseDataModel<TimeAwardInfo>> call = ApiClient.getInstance().getApiService().requestTimeAward(params);
        call.enqueue(new RetrofitCallback<DrBaseDataModel<TimeAwardInfo>>() {

            @Override
            protected void onFailed(Response<DrBaseDataModel<TimeAwardInfo>> response) {
                super.onFailed(response);

            }

            @Override
            protected void onSuccess(Response<DrBaseDataModel<TimeAwardInfo>> response) {
                // A null body ends here with no toast and no delay report.
                if (response.body() == null) return;
                TimeAwardInfo model = response.body().model;
                if (response.body().status == 0 && model != null) {
                    // With result false no dialog is shown, but the wait time is still reported
                    // below.
                    if (model.result) {
                        QfqPopWindowModel qfqPopWindowModel = new QfqPopWindowModel().setAdCode(adCode).setRewardCount(model.coin).setTopBtnMultiple(model.multiple);
                        DialogUtil.showRewardDialog(getActivity(), getAdPositionId(), qfqPopWindowModel, btnKey -> {
                            // Only the top button leads to the video; once it reports true, the
                            // rewarded ad is shown with the award's code and multiple.
                            if (btnKey.equals(qfqPopWindowModel.getTopBtnData())) {
                                DialogUtil.showVideoAd(getActivity(), code, check -> {
                                    if (check) {//获取奖励
                                        RewardAdLoader.getInstance().show(getActivity(), getAdPositionId(), AppConfig.getBaseUrl(), model.code, model.multiple);

                                    }
                                });
                            }
                        });
                    }
                    // Runs for every status-0 response with a model, whatever result is.
                    onTimeAwardDelay(type, model.second);
                }
                // Shown for any non-null body, success included.
                QfqToastUtil.show(getAppContext(), response.body().message);
            }

            @Override
            public void onFailure(Call<DrBaseDataModel<TimeAwardInfo>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });


    }


}
