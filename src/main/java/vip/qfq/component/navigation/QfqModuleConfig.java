/*
 * Holds one tab's title, normal and selected images, protruding flag and statistics key. There are
 * no setters, so values arrive only through reflection such as Gson, and absent fields stay null
 * or false.
 */
package vip.qfq.component.navigation;

/**
 * 底部导航模块的配置（模板 bottomNavigationList 中的一项）
 */
public class QfqModuleConfig {
    private String title;
    private String normalImg;
    private String selectedImg;
    private boolean protruding;
    private String statistics;

    public String getTitle() {
        return title;
    }

    public String getNormalImg() {
        return normalImg;
    }

    public String getSelectedImg() {
        return selectedImg;
    }

    public boolean isProtruding() {
        return protruding;
    }

    public String getStatistics() {
        return statistics;
    }
}
