package com.alibaba.motu.crashreporter;

import com.taobao.verify.Verifier;

import java.util.Map;

public interface IUTCrashCaughtListener {
    /**
     * Boolean.TRUE is constant, so this is String.class and never Verifier.class.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * desc: crash 监听接口, 捕获crash时回调 <br/>需要返回map, 作为附加信息
     *
     * @return the content of crash
     */
    Map<String, Object> onCrashCaught(Thread t, Throwable e);

}
