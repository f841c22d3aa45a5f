package com.alibaba.motu.crashreporter;

/**
 * What the crash reporter collects and watches. The thread limits bound the thread dump of a
 * report (CrashThreadSerialization); closeMainLooperMonitor stops the stuck monitor once set.
 */
public class ReporterConfigure {

    public boolean enableDebug;
    public boolean enableDumpSysLog;
    public boolean enableDumpRadioLog;
    public boolean enableDumpEventsLog;
    public boolean enableCatchANRException;
    public boolean enableANRMainThreadOnly;
    public boolean enableDumpAllThread;
    /** True: the stuck monitor watches always; false: only a sampled few runs do. */
    public boolean isCloseMainLooperSampling;
    /** True: a stuck report equal to one already made in this run is not sent again. */
    public boolean enableDeduplication;
    public volatile boolean closeMainLooperMonitor;
    public int enableMaxThreadNumber = 200;
    public int enableMaxThreadStackTraceNumber = 64;

    public void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    public void setEnableDumpSysLog(boolean enableDumpSysLog) {
        this.enableDumpSysLog = enableDumpSysLog;
    }

    public void setEnableDumpRadioLog(boolean enableDumpRadioLog) {
        this.enableDumpRadioLog = enableDumpRadioLog;
    }

    public void setEnableDumpEventsLog(boolean enableDumpEventsLog) {
        this.enableDumpEventsLog = enableDumpEventsLog;
    }

    public void setEnableCatchANRException(boolean enableCatchANRException) {
        this.enableCatchANRException = enableCatchANRException;
    }

    public void setEnableANRMainThreadOnly(boolean enableANRMainThreadOnly) {
        this.enableANRMainThreadOnly = enableANRMainThreadOnly;
    }

    public void setEnableDumpAllThread(boolean enableDumpAllThread) {
        this.enableDumpAllThread = enableDumpAllThread;
    }
}
