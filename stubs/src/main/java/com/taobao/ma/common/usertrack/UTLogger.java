package com.taobao.ma.common.usertrack;

import android.util.Log;

/**
 * Stand-in for the Ma SDK's user tracking (an analytics back end): writes the event to the log.
 */
public class UTLogger {

    public static void userTrack(String key, String value) {
        Log.d("UTLogger", key + "=" + value);
    }
}
