package anetwork.channel.util;

/**
 * URL 工具类
 */
public class URLUtils {

    public static boolean isHttpsUrl(String url) {
        return url != null && url.length() > 7 && url.regionMatches(true, 0, "https://", 0, 8);
    }
}
