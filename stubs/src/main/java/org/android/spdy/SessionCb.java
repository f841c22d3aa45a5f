package org.android.spdy;

/**
 * Stand-in for the tnet SPDY library (org.android.spdy; a native library in the real SDK), which
 * is not there: see {@link SpdyAgent}.
 */
public interface SessionCb {

    void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo info);

    void spdySessionFailedError(SpdySession session, int error, Object sessionUserData);

    void spdySessionCloseCallback(SpdySession session, Object sessionUserData, SuperviseConnectInfo info, int error);

    void spdyPingRecvCallback(SpdySession session, long uniqueId, Object sessionUserData);

    void spdyCustomControlFrameRecvCallback(SpdySession session, Object sessionUserData, int id, int type, int flags, int length, byte[] data);

    void spdyCustomControlFrameFailCallback(SpdySession session, Object sessionUserData, int id, int error);

    void bioPingRecvCallback(SpdySession session, int pingId);

    byte[] getSSLMeta(SpdySession session);

    int putSSLMeta(SpdySession session, byte[] meta);
}
