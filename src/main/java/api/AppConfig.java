package api;

/**
 * Base URLs of the app's own APIs, from one host setting: the system property "app.api.host" at
 * start, changeable at run time with {@link #setHost(String)}.
 */
public class AppConfig {
    private static String host = System.getProperty("app.api.host", "http://127.0.0.1:8080/");

    public static void setHost(String host) {
        AppConfig.host = host.endsWith("/") ? host : host + "/";
    }

    public static String getBaseUrl() {
        return host + "dr/";
    }

    public static String getWithdrawUrl() {
        return host + "withdraw/";
    }
}
