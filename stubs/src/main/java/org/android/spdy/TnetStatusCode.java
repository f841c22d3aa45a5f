package org.android.spdy;

/**
 * Stand-in for the tnet library's status codes. The stand-in's sessions fail with
 * {@link #NO_NATIVE_LIBRARY}, since the native library is not there.
 */
public class TnetStatusCode {

    /** the session could not be made: no native tnet library */
    public static final int NO_NATIVE_LIBRARY = -2030;
    /** the stream was reset by the caller */
    public static final int STREAM_RESET = -2005;

    /** The library's nested error codes are given as they are. */
    public static int getStatusCode(int code) {
        return code;
    }
}
