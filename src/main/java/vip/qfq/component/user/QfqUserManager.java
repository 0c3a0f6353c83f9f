/*
 * Singleton that caches the user's coin balance and publishes the latest successful money reply
 * through LiveData. refreshMoney requests user/money under the data API base with no parameters,
 * and Gson parses the reply into QfqBaseDataModel. Only a status of 0 with ext present updates the
 * stored coin and notifies observers.
 */
package vip.qfq.component.user;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import org.json.JSONObject;

import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.storage.QfqHomeSettingModel;
import vip.qfq.component.util.QfqStringUtil;
import vip.qfq.sdk.ad.QfqAdSdk;
import vip.qfq.sdk.ad.inner.QfqInnerApiManager;

/**
 * 用户数据：金币余额与首页设置
 */
public class QfqUserManager {
    private static final QfqUserManager INSTANCE = new QfqUserManager();

    public final QfqHomeSetting homeSetting = new QfqHomeSetting();
    private final MutableLiveData<QfqBaseDataModel> userExt = new MutableLiveData<>();
    private int coin;

    public static QfqUserManager getInstance() {
        return INSTANCE;
    }

    public int getCoin() {
        return coin;
    }

    public LiveData<QfqHomeSettingModel> getHomeSetting() {
        return homeSetting.homeSettingModel;
    }

    public void observeQfqUserExt(LifecycleOwner owner, Observer<QfqBaseDataModel> observer) {
        // LiveData hands the last set model to a new observer right away, if there is one. After
        // that it delivers updates only while the owner is at least started, and it removes the
        // observer when the owner is destroyed.
        userExt.observe(owner, observer);
    }

    /**
     * 刷新钱包余额；失败时保留原余额
     */
    public void refreshMoney() {
        QfqAdSdk.qfqInnerApiManager().getQfqDataWithPath(ApiAddress.getQfqDataApi(), "user/money", null, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onErrorResponse(String error) {
            }

            @Override
            public void onResponse(JSONObject object) {
                QfqBaseDataModel model = QfqStringUtil.fromJson(object.toString(), QfqBaseDataModel.class);
                // A parse failure, a non-zero status or a missing ext returns early, so the coin
                // and observers stay unchanged.
                if (model == null || model.status != 0 || model.ext == null) {
                    return;
                }
                coin = model.ext.getCoin();
                // LiveData.setValue has to run on the main thread.
                userExt.setValue(model);
            }
        });
    }
}
