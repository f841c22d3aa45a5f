package org.android.spdy;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a tnet SPDY session: it holds the streams submitted on it and never connects (see
 * {@link SpdyAgent}); pings and resets on it fail.
 */
public class SpdySession {

    private final String domain;
    private final Object sessionUserData;
    private final List<SpdyStreamContext> streams = new ArrayList<SpdyStreamContext>();
    private volatile boolean closed;

    SpdySession(String domain, Object sessionUserData) {
        this.domain = domain;
        this.sessionUserData = sessionUserData;
    }

    synchronized void addStream(SpdyStreamContext stream) {
        streams.add(stream);
    }

    public String getDomain() {
        return domain;
    }

    public Object getUserData() {
        return sessionUserData;
    }

    public synchronized SpdyStreamContext[] getAllStreamCb() {
        return streams.toArray(new SpdyStreamContext[0]);
    }

    public int submitPing() throws SpdyErrorException {
        throw new SpdyErrorException("session is not connected", TnetStatusCode.NO_NATIVE_LIBRARY);
    }

    public int streamReset(long streamId, int statusCode) throws SpdyErrorException {
        throw new SpdyErrorException("no stream " + streamId, TnetStatusCode.NO_NATIVE_LIBRARY);
    }

    public synchronized int cleanUp() {
        closed = true;
        streams.clear();
        return 0;
    }

    @Override
    public String toString() {
        return "SpdySession[" + domain + (closed ? ", closed" : "") + "]";
    }
}
