package vip.qufenqian.crayfish.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TokenUtil {

    /**
     * The token URL-encoded for a query string; "" for null.
     */
    public static String getToken(String token) {
        if (token == null) {
            return "";
        }
        try {
            return URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return token;
        }
    }
}
