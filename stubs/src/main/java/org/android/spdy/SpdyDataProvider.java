package org.android.spdy;

/**
 * Stand-in for the tnet SPDY library (org.android.spdy; a native library in the real SDK), which
 * is not there: see {@link SpdyAgent}.
 */
public class SpdyDataProvider {

    public final byte[] data;

    public SpdyDataProvider(byte[] data) {
        this.data = data;
    }
}
