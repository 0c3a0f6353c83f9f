/*
 * Single callback that receives the clicked button's data when a pop window closes.
 */
package vip.qfq.component.ad;

/**
 * 弹窗关闭回调，data 为点击按钮的数据，直接关闭时为 ""
 */
public interface OnPopWindowCloseListener {
    void onWindowClose(String data);
}
