package org.android.spdy;

/**
 * Stand-in for the tnet SPDY library (org.android.spdy; a native library in the real SDK), which
 * is not there: see {@link SpdyAgent}.
 */
public enum RequestPriority {
    HIGHEST, HIGH, MEDIUM, LOW, LOWEST, IDLE, DEFAULT_PRIORITY
}
