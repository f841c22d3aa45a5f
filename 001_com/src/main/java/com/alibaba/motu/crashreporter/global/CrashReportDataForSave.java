package com.alibaba.motu.crashreporter.global;

/**
 * One report as it is stored until sent: its id, its type (MotuCrashConstants.ANDROID for a crash,
 * ANDROID_ANR for a stuck main thread), when it was made, and its text.
 */
public class CrashReportDataForSave {
    public String id;
    public int type;
    public long time;
    public String content;
}
