/*
 * Generic collector contract: implementations add String values into the caller's map under keys
 * of type T.
 */
package com.alibaba.motu.crashreporter.builder.collectorService.collector;

import com.taobao.verify.Verifier;

import java.util.Map;

public interface ReportCollector<T> {
    Class _inject_field__ = true? String.class : Verifier.class;

    public void collect(Map<T, String> results);
}
