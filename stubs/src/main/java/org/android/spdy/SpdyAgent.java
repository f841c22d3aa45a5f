package org.android.spdy;

import android.content.Context;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the tnet SPDY library's agent. The native library is not there, so no session
 * ever connects: each submitted request gets a session that fails, on a background thread, with
 * {@link TnetStatusCode#NO_NATIVE_LIBRARY} through its session callback; the SDK then falls back
 * to HTTP as it does for a host whose SPDY sessions fail. A session that is to be made without a
 * request fails the same way at once.
 */
public class SpdyAgent {

    private static volatile SpdyAgent sInstance;

    private SpdyAgent() {
    }

    public static SpdyAgent getInstance(Context context, SpdyVersion version, SpdySessionKind kind) {
        if (sInstance == null) {
            synchronized (SpdyAgent.class) {
                if (sInstance == null) {
                    sInstance = new SpdyAgent();
                }
            }
        }
        return sInstance;
    }

    public SpdySession submitRequest(SpdyRequest request, SpdyDataProvider data, Object sessionUserData, Object streamUserData,
                                     Spdycb streamCallback, final SessionCb sessionCallback, SSLContext sslContext,
                                     int connectionType) throws SpdyErrorException {
        if (request == null || streamCallback == null) {
            throw new SpdyErrorException("no request or stream callback", -1102);
        }
        final SpdySession session = new SpdySession(request.getDomain(), sessionUserData);
        session.addStream(new SpdyStreamContext(streamCallback, streamUserData));
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sessionCallback != null) {
                    sessionCallback.spdySessionFailedError(session, TnetStatusCode.NO_NATIVE_LIBRARY, session.getUserData());
                }
            }
        }, "spdy-stand-in").start();
        return session;
    }

    /** Sessions without a request: there is no library to make them. */
    public SpdySession createSession(String host, String domain, Object sessionUserData, SessionCb sessionCallback,
                                     SSLContext sslContext, int connectionType) throws SpdyErrorException {
        throw new SpdyErrorException("no native tnet library for " + host, TnetStatusCode.NO_NATIVE_LIBRARY);
    }
}
