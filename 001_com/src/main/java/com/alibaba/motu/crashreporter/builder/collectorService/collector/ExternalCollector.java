/*
 * Fixes ReportCollector's key type to String, so results map String keys to String values.
 */
package com.alibaba.motu.crashreporter.builder.collectorService.collector;

import com.taobao.verify.Verifier;

public interface ExternalCollector extends ReportCollector<String>{
    Class _inject_field__ = true? String.class : Verifier.class;

}
