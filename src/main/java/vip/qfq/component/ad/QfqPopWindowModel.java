/*
 * Reward pop window data, set through chained setters that return this and serialized to JSON by
 * Gson through toString. The close button always exists and starts visible, with time 0 and empty
 * data. The top button exists only while a positive multiple is set. Gson writes private fields,
 * including the nested button objects, by reflection.
 */
package vip.qfq.component.ad;

import vip.qfq.component.util.QfqStringUtil;

/**
 * 奖励弹窗的数据，{@link #toString()} 即交给 SDK 弹窗的 JSON
 */
public class QfqPopWindowModel {
    private static final String TOP_BTN_DATA = "top_btn_multiple";

    /**
     * Marked transient, so Gson leaves it out of the JSON; it is read only through its getter.
     */
    private transient int dialogType;
    private String title = "";
    private String rewardCount = "";
    private String rewardUnit = "金币";
    private String adCode = "";
    private final CloseButton closeButton = new CloseButton();
    // Only a positive multiple gives the top button.
    private TopButton topButton;

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public QfqPopWindowModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public QfqPopWindowModel setAdCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public QfqPopWindowModel setRewardCount(int rewardCount) {
        return setRewardCount(String.valueOf(rewardCount));
    }

    public QfqPopWindowModel setRewardCount(String rewardCount) {
        this.rewardCount = rewardCount;
        return this;
    }

    public QfqPopWindowModel setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
        return this;
    }

    public QfqPopWindowModel setCloseBtnVisible(boolean visible) {
        // Stored as 1 or 0, so the JSON carries a number, not a boolean.
        closeButton.visible = visible ? 1 : 0;
        return this;
    }

    public QfqPopWindowModel setCloseBtnTime(int time) {
        closeButton.time = time;
        return this;
    }

    public QfqPopWindowModel setCloseBtnData(String data) {
        closeButton.data = data;
        return this;
    }

    public QfqPopWindowModel setTopBtnMultiple(int multiple) {
        // A later call with 0 or a negative value drops a button set earlier. Gson omits null
        // fields by default, so the JSON then has no topButton key. For example, 3 builds a button
        // whose text contains 3 and whose multiple is 3.
        topButton = multiple > 0 ? new TopButton(multiple) : null;
        return this;
    }

    /**
     * 顶部翻倍按钮点击时回传的数据，没有该按钮时为 null
     */
    public String getTopBtnData() {
        return topButton == null ? null : topButton.data;
    }

    @Override
    public String toString() {
        // Gson skips the transient dialogType and, with default settings, any null topButton.
        return QfqStringUtil.toJson(this);
    }

    private static class CloseButton {
        private int visible = 1;
        private int time;
        private String data = "";
    }

    private static class TopButton {
        private final String text;
        private final int multiple;
        /**
         * A constant, so every top button reports the same value when clicked, whatever its
         * multiple.
         */
        private final String data = TOP_BTN_DATA;

        TopButton(int multiple) {
            this.multiple = multiple;
            this.text = "看视频奖励翻" + multiple + "倍";
        }
    }
}
