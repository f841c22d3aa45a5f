package mtopsdk.ncache.util;

import java.net.URLDecoder;

/**
 * Stand-in for the network cache's URL escaping helper.
 */
public class Escape {

    /** Decodes a URL that arrives percent-encoded as a whole ("http%3A%2F%2F..."); others as they are. */
    public static String tryDecodeUrl(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }
}
