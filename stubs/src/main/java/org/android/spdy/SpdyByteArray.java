package org.android.spdy;

/**
 * Stand-in for the tnet SPDY library (org.android.spdy; a native library in the real SDK), which
 * is not there: see {@link SpdyAgent}.
 */
public class SpdyByteArray {

    private byte[] bytes;
    private int length;

    public SpdyByteArray(byte[] bytes, int length) {
        this.bytes = bytes;
        this.length = length;
    }

    public byte[] getByteArray() {
        return bytes;
    }

    public int getDataLength() {
        return length;
    }

    public void recycle() {
        bytes = null;
        length = 0;
    }
}
