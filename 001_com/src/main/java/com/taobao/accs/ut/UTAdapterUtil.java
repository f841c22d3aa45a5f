/*
 * Adapts loosely typed event data to UTAdapter's six-argument commit: the overloads turn an int
 * uid into text and an optional map into an array of "key=value" strings, then forward, logging
 * any Throwable. It also builds semicolon-separated strings describing an event for debug logs.
 */
package com.taobao.accs.ut;

import com.taobao.accs.utl.ALog;

import java.util.Iterator;
import java.util.Map;

public class UTAdapterUtil {

    /**
     * Private constructor: the class only offers static helpers.
     */
    private UTAdapterUtil() {}

    private static final String TAG = "UTAdapterUtil";

    public static void commit(String pageName, int eventId, int uid, String arg1, String arg2) {
        // String.valueOf turns a uid of 42 into "42"; the null map later becomes an empty array.
        commit(pageName, eventId, String.valueOf(uid), arg1, arg2, null);
    }

    public static void commit(String pageName, int eventId, int uid, String arg1, String arg2, Map<String, String> businessParams) {
        commit(pageName, eventId, String.valueOf(uid), arg1, arg2, businessParams);
    }

    public static void commit(String pageName, int eventId, String uid, String arg1, String arg2) {
        commit(pageName, eventId, uid, arg1, arg2, null);
    }

    public static void commit(String pageName, int eventID, String uid, String useId, String arg2, Map<String, String> businessParams) {
        try {
        	// The catch takes Throwable, so errors raised while converting the map are logged here
        	// instead of reaching the caller.
        	UTAdapter.commit(pageName, eventID, uid, useId, arg2, mapToArray(businessParams));
        } catch (Throwable e) {
            ALog.d(TAG,"commit failed." + e.toString());
        }
    }

    /*
     * Turns each entry into "key=value"; entries with a null key become "".
     */
    private static String[] mapToArray(Map<String, String> param) {
        String[] result;
        // A null or empty map yields a zero-length array, never null, so the varargs argument
        // passed on is always an array.
        if (param == null || param.isEmpty()) {
            result = new String[0];
        } else {
        	int len = param.size();
            int i = 0;
            result = new String[len];
            // Array order follows the map's own iteration order, and each entry fills exactly one
            // slot.
            for(Iterator<Map.Entry<String, String>> it = param.entrySet().iterator(); it
                    .hasNext();) {
            	Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (key == null) {
                    result[i] = "";
                } else {
                    // String concatenation turns a null value into text, so key "k" with a null
                    // value becomes "k=null".
                    result[i] = key + "=" + value;
                }

                i++;
            }
        }

        return result;
    }

    public static String getCommitInfo(int eventId, String arg1, String arg2, String arg3) {
        // Passing "" makes the result end in ";args=", e.g. (1, "a", null, "c") gives
        // "eventId=1;arg1=a;arg2=null;arg3=c;args=".
        return getCommitInfo(eventId, arg1, arg2, arg3, "");
    }

    public static String getCommitInfo(int eventId, String arg1, String arg2, String arg3, Map<String, String> businessParams) {
        StringBuilder sb = new StringBuilder();
        sb.append("eventId=").append(eventId).append(";arg1=").append(arg1)
                .append(";arg2=").append(arg2)
                .append(";arg3=").append(arg3);
        // A null map leaves out the args segment; otherwise the map's toString is appended, e.g.
        // ";args={k=v}".
        if (businessParams != null) {
            sb.append(";").append("args=").append(businessParams.toString());
        }
        return sb.toString();
    }

    public static String getCommitInfo(int eventId, String arg1, String arg2, String arg3, String businessParams) {
        StringBuilder sb = new StringBuilder();
        sb.append("eventId=").append(eventId).append(";arg1=").append(arg1)
                .append(";arg2=").append(arg2)
                .append(";arg3=").append(arg3);
        if (businessParams != null) {
            sb.append(";").append("args=").append(businessParams);
        }
        return sb.toString();
    }

}
