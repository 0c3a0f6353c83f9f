package vip.qfq.component.ad;

/**
 * 视频广告结果回调：{@code true} 表示看完关闭，{@code false} 表示失败
 */
public interface QfqVideoListener {
    void onResponse(boolean success);
}
