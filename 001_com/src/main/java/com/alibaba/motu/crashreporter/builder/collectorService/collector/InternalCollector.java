/*
 * Contract for collectors that write entries keyed by CrashReportField into a map the caller
 * passes in; DeviceCollector and LogCollector implement it.
 */
package com.alibaba.motu.crashreporter.builder.collectorService.collector;

import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.taobao.verify.Verifier;

import java.util.Map;

public interface InternalCollector{
    Class _inject_field__ = true? String.class : Verifier.class;

    public void collect(Map<CrashReportField, String> results);
}
