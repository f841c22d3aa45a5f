package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for WindVane's jsbridge result: key/value data sent back to the page as JSON.
 */
public class WVResult {

    private final JSONObject data = new JSONObject();

    public void addData(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
