package org.android.spdy;

/**
 * Stand-in for the tnet SPDY library (org.android.spdy; a native library in the real SDK), which
 * is not there: see {@link SpdyAgent}.
 */
public class SuperviseData {
    public long requestStart;
    public long sendStart;
    public long sendEnd;
    public long responseEnd;
    public long bodySize;
    public long compressSize;
    public long recvBodySize;
}
