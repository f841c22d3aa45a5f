/*
 * Static monitoring entry points for the crash reporter, keyed by the module name; every entry
 * point shown, and the constructor, returns without recording anything.
 */
package com.alibaba.motu.crashreporter.handler.watchdog;

import com.taobao.verify.Verifier;

public class CrashReportAppMonitor {
    public static final String MODULE = "crashreporter";

    public CrashReportAppMonitor() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only references Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static void AppMonitorAlarmDebug(String monitorPoint, String Message) {
    }

    public static void AppMonitorRegister(String monitorPoint) {
    }

    public static void AppMonitorStat(String monitorPoint, String measure, String crashType, int value) {
    }

    public static void AppMonitorDeduplication(String envVersion, String figCode, int figValue, String figMessage) {
    }
}
