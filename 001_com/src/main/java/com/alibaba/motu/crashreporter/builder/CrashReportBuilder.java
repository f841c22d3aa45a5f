/*
 * Turns a crash or a stuck main thread into a CrashReportDataForSave whose content is line-based
 * text. Both kinds share two helpers. header writes the kind, title, time, collector fields,
 * activity state and external data. report wraps the text with a fresh id and time. The stuck
 * section begins with "stuckThreads:", which MotuCrashReporter uses to deduplicate, so that label
 * must stay.
 */
package com.alibaba.motu.crashreporter.builder;

import android.os.Looper;
import android.util.Log;

import com.alibaba.motu.crashreporter.MotuCrashConstants;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.builder.collectorService.ICollector;
import com.alibaba.motu.crashreporter.builder.crashThreadService.CrashThreadSerialization;
import com.alibaba.motu.crashreporter.global.CrashReportDataForSave;
import com.alibaba.motu.crashreporter.global.CrashReportField;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Builds a report as text: its kind and time, the collected fields (device, logs), the last
 * activity state, the custom data, then the crash's stack or the stuck threads, and the other
 * threads when the configuration asks for them.
 */
public class CrashReportBuilder implements ICrashReportBuilder {

    private final ICollector mCollector;

    public CrashReportBuilder(ICollector collector) {
        mCollector = collector;
    }

    @Override
    public CrashReportDataForSave buildCrashReport(Thread thread, Throwable throwable) {
        StringBuilder sb = header(MotuCrashConstants.ANDROID, "crash in thread " + thread.getName());
        sb.append("stackTrace:\n").append(Log.getStackTraceString(throwable)).append('\n');
        // Reads the reporter singleton's configuration, so enable must have run first; with the
        // flag set, every live thread's stack follows the crash stack.
        if (MotuCrashReporter.getInstance().getConfigure().enableDumpAllThread) {
            sb.append("threads:\n").append(new CrashThreadSerialization().serialization(Thread.getAllStackTraces()));
        }
        return report(MotuCrashConstants.ANDROID, sb);
    }

    @Override
    public CrashReportDataForSave buildStuckReport(String threadNamePrefix) {
        StringBuilder sb = header(MotuCrashConstants.ANDROID_ANR, "main thread stuck");
        Map<Thread, StackTraceElement[]> threads;
        // An empty prefix matches every thread, since every name starts with "". A prefix that
        // matches no thread leaves the map empty.
        if (threadNamePrefix == null) {
            Thread main = Looper.getMainLooper().getThread();
            threads = new HashMap<Thread, StackTraceElement[]>();
            threads.put(main, main.getStackTrace());
        } else {
            threads = new HashMap<Thread, StackTraceElement[]>();
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                if (e.getKey().getName().startsWith(threadNamePrefix)) {
                    threads.put(e.getKey(), e.getValue());
                }
            }
        }
        // The second argument tells the serializer whether the dump holds the main thread alone.
        sb.append("stuckThreads:\n").append(new CrashThreadSerialization().serializationStuck(threads, threadNamePrefix == null));
        return report(MotuCrashConstants.ANDROID_ANR, sb);
    }

    private StringBuilder header(int type, String title) {
        StringBuilder sb = new StringBuilder();
        // Only two labels exist: ANDROID_ANR prints "ANR" and any other type prints "JAVA".
        sb.append(type == MotuCrashConstants.ANDROID_ANR ? "ANR" : "JAVA").append(": ").append(title).append('\n');
        sb.append("time: ").append(System.currentTimeMillis()).append('\n');
        // With CrashReportCollector's EnumMap, lines come out in CrashReportField order, device
        // fields before log fields.
        for (Map.Entry<CrashReportField, String> e : mCollector.getInternalData().entrySet()) {
            sb.append(e.getKey().name()).append(": ").append(e.getValue()).append('\n');
        }
        sb.append("activity: ").append(mCollector.getActivityStatus()).append('\n');
        for (Map.Entry<String, String> e : mCollector.getExternalData().entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        return sb;
    }

    private static CrashReportDataForSave report(int type, StringBuilder content) {
        CrashReportDataForSave data = new CrashReportDataForSave();
        // A random UUID with its dashes removed leaves 32 hex characters, so two reports made in
        // the same millisecond still get distinct ids.
        data.id = UUID.randomUUID().toString().replace("-", "");
        data.type = type;
        // The time is taken again here, a moment after the one written in the header.
        data.time = System.currentTimeMillis();
        data.content = content.toString();
        return data;
    }
}
