/*
 * Single callback that hands a caught crash's content map to a listener for extra key-value
 * entries.
 */
package com.alibaba.motu.crashreporter;

import com.taobao.verify.Verifier;

import java.util.Map;

public interface ICrashReportDataListener {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * 设置需要附件的KV
     *
     * @param contentMap 内容中的KV
     */
    void onCrashCaught(Map<String, Object> contentMap);
}
