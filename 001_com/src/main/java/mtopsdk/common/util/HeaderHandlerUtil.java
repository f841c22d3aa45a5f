package mtopsdk.common.util;

import java.util.List;
import java.util.Map;

/**
 * 响应头工具类
 */
public class HeaderHandlerUtil {

    /**
     * The first value of the header, the name matched without regard to case; null when absent.
     */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        if (headers == null || headers.isEmpty() || StringUtils.isBlank(key)) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                List<String> values = entry.getValue();
                return values == null || values.isEmpty() ? null : values.get(0);
            }
        }
        return null;
    }
}
