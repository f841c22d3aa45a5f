/*
 * Captures one kind of logcat output into the crash results. The kind is fixed at construction,
 * and both size limits are passed unchanged to LogcatService.logcat.
 */
package com.alibaba.motu.crashreporter.builder.collectorService.collector.CollectorService;

import com.alibaba.motu.crashreporter.builder.collectorService.collector.InternalCollector;
import com.alibaba.motu.crashreporter.builder.collectorService.collector.logcat.LogcatService;
import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.Map;

public class LogCollector implements InternalCollector {

    private int maxSize;
    private int tailSize;
    /**
     * Selects which log to capture; only SYS_LOG, EVENTS_LOG and RADIO_LOG produce an entry.
     */
    private CrashReportField field;

    public LogCollector(CrashReportField logField, int logReportMaxFileSize, int logReportTailFileSize) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        field = logField;
        maxSize = logReportMaxFileSize;
        tailSize = logReportTailFileSize;
    }

    public void collect(Map<CrashReportField, String> results) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        // Each test calls equals on the constant, so a null field raises no exception, and any
        // unmatched field leaves results unchanged.
        if (CrashReportField.SYS_LOG.equals(field)) {
            results.put(CrashReportField.SYS_LOG, LogcatService.logcat("", false, maxSize, tailSize));
        } else if (CrashReportField.EVENTS_LOG.equals(field)) {
            // Unlike SYS_LOG, the event and radio branches pass a named first argument and true,
            // rather than an empty string and false.
            results.put(CrashReportField.EVENTS_LOG, LogcatService.logcat("events", true, maxSize, tailSize));
        } else if(CrashReportField.RADIO_LOG.equals(field)){
            results.put(CrashReportField.RADIO_LOG, LogcatService.logcat("radios", true, maxSize, tailSize));
        }
    }
}
