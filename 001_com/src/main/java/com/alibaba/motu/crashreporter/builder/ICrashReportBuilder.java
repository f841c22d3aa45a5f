package com.alibaba.motu.crashreporter.builder;

import com.alibaba.motu.crashreporter.global.CrashReportDataForSave;

/**
 * Makes the report of a crash or of a stuck main thread.
 */
public interface ICrashReportBuilder {

    CrashReportDataForSave buildCrashReport(Thread thread, Throwable throwable);

    /**
     * @param threadNamePrefix null for the main thread only, else the threads whose names start
     *                         with it ("" for all)
     */
    CrashReportDataForSave buildStuckReport(String threadNamePrefix);
}
