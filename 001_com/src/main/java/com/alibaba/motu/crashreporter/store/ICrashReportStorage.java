package com.alibaba.motu.crashreporter.store;

import com.alibaba.motu.crashreporter.global.CrashReportDataForSave;

import java.util.List;

/**
 * Keeps reports until they are sent.
 */
public interface ICrashReportStorage {

    boolean store(CrashReportDataForSave data);

    /** The stored reports, oldest first. */
    List<CrashReportDataForSave> list();

    void remove(CrashReportDataForSave data);
}
