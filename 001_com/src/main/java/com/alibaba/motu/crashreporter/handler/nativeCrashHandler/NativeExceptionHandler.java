/*
 * Defines the callbacks for native crash events: one carries the crash record (type, error code,
 * time, memory, maps, logcat, versions, signal, exception text) and the other a task id with two
 * storage directories.
 */
package com.alibaba.motu.crashreporter.handler.nativeCrashHandler;

import com.taobao.verify.Verifier;

public interface NativeExceptionHandler {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void onNativeException(int type, int errcode, long time, long memLocal, String maps, String logCat,
                           String installInfo, String verinfo, int firstExStart, String firstEx, int AppID,
                           int exLen, int errSignal, String exCode, String tombVerinfo);

    void onNativeExceptionStart(String taskid, String storeDir, String logStoreDir);
}
