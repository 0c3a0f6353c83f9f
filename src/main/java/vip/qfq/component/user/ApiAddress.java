package vip.qfq.component.user;

/**
 * Base URLs of the HTTP APIs. All come from one host setting: the system property "qfq.api.host"
 * at start, changeable at run time with {@link #setHost(String)}.
 */
public class ApiAddress {
    private static String host = System.getProperty("qfq.api.host", "http://127.0.0.1:8080/");

    public static void setHost(String host) {
        ApiAddress.host = host.endsWith("/") ? host : host + "/";
    }

    public static String getQfqDataApi() {
        return host + "api/";
    }

    public static String getQfqHomeApi() {
        return host + "home/";
    }

    public static String getQfqRewardDataHost() {
        return host + "reward/";
    }
}
