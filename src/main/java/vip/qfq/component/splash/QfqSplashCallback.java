package vip.qfq.component.splash;

/**
 * 开屏广告回调
 */
public interface QfqSplashCallback {

    void onAdShow(String adv);

    /**
     * @param type 0 展示完毕，1 跳过，-1 加载失败
     */
    void onAdFinished(int type);
}
