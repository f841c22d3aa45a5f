package org.android.spdy;

/**
 * Stand-in for the tnet SPDY library (org.android.spdy; a native library in the real SDK), which
 * is not there: see {@link SpdyAgent}.
 */
public class SpdyErrorException extends RuntimeException {

    private final int error;

    public SpdyErrorException(String message, int error) {
        super(message);
        this.error = error;
    }

    public int SpdyErrorGetCode() {
        return error;
    }
}
