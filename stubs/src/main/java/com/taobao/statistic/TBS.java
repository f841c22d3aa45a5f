package com.taobao.statistic;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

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

        public static void commitEvent(String page, int eventId, Object arg1) {
            commitEvent(page, eventId, arg1, null, null);
        }

        public static void commitEvent(String event, Properties properties) {
            commitEvent(event, 0, null, null, null, properties == null ? new String[0] : toArgs(properties));
        }

        /** The end of a timed event (the login screens time their login). */
        public static void commitEventEnd(String event, Properties properties) {
            commitEvent(event + ".end", properties);
        }

        private static String[] toArgs(Properties properties) {
            String[] args = new String[properties.size()];
            int i = 0;
            for (String name : properties.stringPropertyNames()) {
                args[i++] = name + "=" + properties.getProperty(name);
            }
            return args;
        }
    }

    public static class Page {
        public static void buttonClicked(String button) {
            Ext.commitEvent("Page_Button", 2101, button, null, null);
        }
    }
}
