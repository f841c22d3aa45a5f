package com.alibaba.mtl.appmonitor;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppMonitor SDK (not served), the one member ACCS's MsgDistributeService calls:
 * a counter commit becomes a hit of the UT tracker.
 */
public class AppMonitor {

    public static class Counter {

        public static void commit(String module, String monitorPoint, String arg, double value) {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("event", "counter");
            hit.put("module", module);
            hit.put("monitorPoint", monitorPoint);
            hit.put("arg", arg);
            hit.put("value", String.valueOf(value));
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        }
    }
}
