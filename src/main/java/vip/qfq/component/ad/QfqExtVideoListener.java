package vip.qfq.component.ad;

/**
 * Also told when the video starts showing.
 */
public interface QfqExtVideoListener extends QfqVideoListener {
    void onVideoShow();
}
