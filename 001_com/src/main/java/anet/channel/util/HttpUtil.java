package anet.channel.util;

import java.util.List;
import java.util.Map;

import mtopsdk.common.util.HeaderHandlerUtil;

/**
 * HTTP 工具类
 */
public class HttpUtil {

    /** A finished HTTP exchange: status, response headers and body. */
    public static class HttpResult {
        public int httpCode;
        public Map<String, List<String>> header;
        public byte[] out;
    }

    /** The first value of the header, the name matched without regard to case. */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        return HeaderHandlerUtil.getSingleHeaderFieldByKey(headers, key);
    }
}
