/*
 * Public fields filled from JSON. multipleBtn and its intent stay null when the reply lacks them.
 */
package vip.qfq.component.entities.qfq.ad;

/**
 * 欢迎弹窗数据
 */
public class QfqAdDialogModel {
    public String title;
    public String adCode;
    public int coin;
    public MultipleBtn multipleBtn;

    public static class MultipleBtn {
        public int multiple;
        public String code;
        public Intent intent;
    }

    public static class Intent {
        public String code;
    }
}
