package android.taobao.windvane.jsbridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for WindVane's JS bridge result (WindVane is the maker's web view container): the
 * name/value pairs a plugin answers a page with.
 */
public class WVResult {

    private final Map<String, String> data = new LinkedHashMap<String, String>();

    public void addData(String key, String value) {
        data.put(key, value);
    }

    public Map<String, String> getData() {
        return data;
    }
}
