package com.alibaba.motu.crashreporter.global;

/**
 * The named fields of a crash report: the app's (sent with every report) and those the internal
 * collectors gather (device, logs).
 */
public enum CrashReportField {
    APP_KEY, APP_VERSION, CHANNEL, USER_NICK,
    OS, OS_VERSION, CODENAME, BRAND, DEVICE_MODEL,
    SYS_LOG, EVENTS_LOG, RADIO_LOG
}
