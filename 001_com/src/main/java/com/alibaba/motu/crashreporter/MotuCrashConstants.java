/*
 * Shared constants for crash reporting: log markers, send-scope flags, crash-type codes, abort
 * states and the SDK identifiers used when sending.
 */
package com.alibaba.motu.crashreporter;

import com.taobao.verify.Verifier;

public class MotuCrashConstants {
    public final static String APPLICATION_STARTED = "#APPLICATION_STARTED:";
    public final static String APPLICATION_CRASHED = "#APPLICATION_CRASHED:";
    public final static String FOREGROUND = "FOREGROUND:";
    public final static String BACKGROUND = "BACKGROUND:";
    /**
     * SEND_ALL equals SEND_JAVA combined with SEND_STUCK (1 | 2 = 3), so a value holding both bits
     * means all.
     */
    public static final int SEND_ALL = 3;
    public static final int SEND_JAVA = 1;
    public static final int SEND_STUCK = 2;
    public static final int ANDROID = 0;
    public static final int ANDROID_NATIVE = 1;
    public static final int ANDROID_ANR = 2;
    public static final int MOTU_ABORT_STARTED = 1;
    public static final int MOTU_ABORT_CRASHED = 0;
    public static final int MOTU_ABORT_CLEAN = 2;
    public static final String MOTU_REPORTER_SDK_SEND_OLD = "MOTU_REPORTER_SDK_2.0.0_PRIVATE";
    public static final String MOTU_REPORTER_SDK_SEND = "MOTU_REPORTER_SDK_2.0.0_PRIVATE_COMPRESS";
    public static final String MOTU_ABORT_SDK_SEND = "MOTU_ANDROID_ABORT";

    public MotuCrashConstants() {
        // Boolean.FALSE unboxes to false, so this body never runs; it only references Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
