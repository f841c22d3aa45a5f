package org.android.spdy;

/**
 * Stand-in for the tnet SPDY library (org.android.spdy; a native library in the real SDK), which
 * is not there: see {@link SpdyAgent}.
 */
public class SpdyStreamContext {

    public final Spdycb callBack;
    public final Object streamUserData;

    public SpdyStreamContext(Spdycb callBack, Object streamUserData) {
        this.callBack = callBack;
        this.streamUserData = streamUserData;
    }
}
