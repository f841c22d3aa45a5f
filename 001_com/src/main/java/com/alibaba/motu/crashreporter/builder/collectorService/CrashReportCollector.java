/*
 * initCollector chooses a list of internal collectors from the configuration, and getInternalData
 * runs each of them over one shared EnumMap to fill a report's fields. A lifecycle callback keeps
 * the latest activity event, which getActivityStatus returns. Before initCollector runs, the list
 * is empty and the status is "". External data here is always an empty map.
 */
package com.alibaba.motu.crashreporter.builder.collectorService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.crashreporter.builder.ICrashReportBuilder;
import com.alibaba.motu.crashreporter.builder.collectorService.collector.InternalCollector;
import com.alibaba.motu.crashreporter.builder.collectorService.collector.CollectorService.DeviceCollector;
import com.alibaba.motu.crashreporter.builder.collectorService.collector.CollectorService.LogCollector;
import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.alibaba.motu.crashreporter.store.ICrashReportStorage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers a report's data: the device, and the logcat buffers the configuration asks for (their
 * last lines); follows the activities to tell the last one's state.
 */
public class CrashReportCollector implements ICollector {

    /**
     * These limits are handed to each LogCollector: 64 * 1024 = 65536 for size and 200 for tail
     * lines.
     */
    private static final int LOG_MAX_SIZE = 64 * 1024;
    private static final int LOG_TAIL_LINES = 200;

    private final List<InternalCollector> mCollectors = new ArrayList<InternalCollector>();
    /**
     * Volatile because lifecycle callbacks write it on the main thread while a crashing thread may
     * read it; it starts as "" until the first activity event.
     */
    private volatile String mActivityStatus = "";

    @Override
    public void initCollector(ReporterConfigure configure, Context context, ICrashReportStorage storage, ICrashReportBuilder builder) {
        // Clearing lets a repeated initCollector follow a new configuration instead of adding
        // collectors twice.
        mCollectors.clear();
        // Device data is collected whatever the configuration says.
        mCollectors.add(new DeviceCollector());
        if (configure.enableDumpSysLog) {
            mCollectors.add(new LogCollector(CrashReportField.SYS_LOG, LOG_MAX_SIZE, LOG_TAIL_LINES));
        }
        if (configure.enableDumpEventsLog) {
            mCollectors.add(new LogCollector(CrashReportField.EVENTS_LOG, LOG_MAX_SIZE, LOG_TAIL_LINES));
        }
        if (configure.enableDumpRadioLog) {
            mCollectors.add(new LogCollector(CrashReportField.RADIO_LOG, LOG_MAX_SIZE, LOG_TAIL_LINES));
        }
        // The callback is registered only when the application context is an Application,
        // otherwise the status stays "". Each initCollector registers one more callback, and all
        // of them write the same field.
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { status(a, "onCreate"); }
                @Override public void onActivityStarted(Activity a) { status(a, "onStart"); }
                @Override public void onActivityResumed(Activity a) { status(a, "onResume"); }
                @Override public void onActivityPaused(Activity a) { status(a, "onPause"); }
                @Override public void onActivityStopped(Activity a) { status(a, "onStop"); }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) { status(a, "onDestroy"); }
            });
        }
    }

    private void status(Activity activity, String state) {
        // For example, resuming com.example.MainActivity gives
        // "com.example.MainActivity.onResume". Only the latest event is kept, whichever activity
        // sent it.
        mActivityStatus = activity.getClass().getName() + "." + state;
    }

    @Override
    public Map<CrashReportField, String> getInternalData() {
        Map<CrashReportField, String> results = new EnumMap<CrashReportField, String>(CrashReportField.class);
        for (InternalCollector collector : mCollectors) {
            // All collectors write into the same map, so a collector that sets a field already
            // present replaces the earlier value.
            collector.collect(results);
        }
        return results;
    }

    @Override
    public Map<String, String> getExternalData() {
        return new LinkedHashMap<String, String>();
    }

    @Override
    public String getActivityStatus() {
        return mActivityStatus;
    }
}
