package com.taobao.statistic;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the old Taobao statistics API (not served), reached by reflection from ACCS's
 * UTAdapter: a custom event becomes a hit of the UT tracker.
 */
public class TBS {

    public static class Ext {

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("event", "custom");
            hit.put("page", page);
            hit.put("eventId", String.valueOf(eventId));
            hit.put("arg1", String.valueOf(arg1));
            hit.put("arg2", String.valueOf(arg2));
            hit.put("arg3", String.valueOf(arg3));
            for (int i = 0; args != null && i < args.length; i++) {
                hit.put("args" + i, args[i]);
            }
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        }
    }
}
