/*
 * Contract for a crash report sender: it is first initialised with a context, a report builder and
 * primary and backup storage, then sends either one saved report or a whole field map.
 */
package com.alibaba.motu.crashreporter.sender;

import android.content.Context;

import com.alibaba.motu.crashreporter.builder.ICrashReportBuilder;
import com.alibaba.motu.crashreporter.global.CrashReportDataForSave;
import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.alibaba.motu.crashreporter.store.ICrashReportStorage;
import com.taobao.verify.Verifier;

import java.util.Map;

public interface ICrashReportSender {
    /**
     * The condition is always true, so this constant always holds String.class; Verifier is only
     * referenced.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    boolean initSender(Context context, ICrashReportBuilder builder, ICrashReportStorage storage, ICrashReportStorage backUpStorage);

    void send(CrashReportDataForSave crashReportDataForSave, Map<CrashReportField, String> map, int i);

    void sendAll(Map<CrashReportField, String> map);
}
