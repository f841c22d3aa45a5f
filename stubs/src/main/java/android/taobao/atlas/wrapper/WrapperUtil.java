package android.taobao.atlas.wrapper;

import android.util.Log;

/**
 * Stand-in for Atlas's wrapper utilities (Atlas is the maker's bundle framework): appends a
 * key/value line to the framework's log.
 */
public class WrapperUtil {

    public static void appendLog(String key, String value) {
        Log.i("Atlas", key + ": " + value);
    }
}
