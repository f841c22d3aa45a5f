/*
 * Single callback taking a crash report's send result as a string.
 */
package com.alibaba.motu.crashreporter;

import com.taobao.verify.Verifier;

public interface ICrashReportSendListener {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void OnCrashReportSend(String crashReporterResult);
}
