package mtopsdk.security.util;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mtop SDK's signing helper: turns the request parameters into the map that the
 * security SDK signs, one "INPUT" string appKey&amp;t&amp;api&amp;v&amp;md5(data).
 */
public class SecurityUtils {

    public static HashMap<String, String> convertOriginMap2BaseStrMap(Map<String, String> params, String appKey) {
        if (params == null || appKey == null) {
            return null;
        }
        StringBuilder input = new StringBuilder();
        input.append(appKey).append('&').append(nullToEmpty(params.get("t"))).append('&')
                .append(nullToEmpty(params.get("api"))).append('&').append(nullToEmpty(params.get("v"))).append('&')
                .append(md5(nullToEmpty(params.get("data"))));
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("INPUT", input.toString());
        return result;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
