/*
 * Fills a caller-supplied map with device facts read from android.os.Build plus a fixed OS value,
 * one entry per CrashReportField key.
 */
package com.alibaba.motu.crashreporter.builder.collectorService.collector.CollectorService;

import android.os.Build;

import com.alibaba.motu.crashreporter.builder.collectorService.collector.InternalCollector;
import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.Map;

/**
 * 收集设备相关信息
 */
public class DeviceCollector implements InternalCollector{

    public DeviceCollector() {
        // Boolean.FALSE unboxes to false, so this body never runs and the constructor has no
        // effect at runtime.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * get os name
     */
    private static String getOs() {
        return "a";
    }

    /**
     * Adds five entries; Map.put replaces any value already stored under the same key.
     */
    public void collect(Map<CrashReportField, String> results) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        results.put(CrashReportField.OS, getOs());
        results.put(CrashReportField.OS_VERSION, Build.VERSION.RELEASE);
        results.put(CrashReportField.CODENAME, Build.VERSION.CODENAME);
        results.put(CrashReportField.BRAND, Build.BRAND);
        results.put(CrashReportField.DEVICE_MODEL, Build.MODEL);
    }
}
