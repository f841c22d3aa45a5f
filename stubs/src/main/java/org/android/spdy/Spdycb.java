package org.android.spdy;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the tnet SPDY library (org.android.spdy; a native library in the real SDK), which
 * is not there: see {@link SpdyAgent}.
 */
public interface Spdycb {

    void spdyDataSendCallback(SpdySession session, boolean fin, long streamId, int len, Object streamUserData);

    void spdyOnStreamResponse(SpdySession session, long streamId, Map<String, List<String>> headers, Object streamUserData);

    void spdyDataChunkRecvCB(SpdySession session, boolean fin, long streamId, SpdyByteArray data, Object streamUserData);

    void spdyDataRecvCallback(SpdySession session, boolean fin, long streamId, int len, Object streamUserData);

    void spdyStreamCloseCallback(SpdySession session, long streamId, int statusCode, Object streamUserData, SuperviseData data);

    void spdyPingRecvCallback(SpdySession session, long uniqueId, Object sessionUserData);

    void spdyRequestRecvCallback(SpdySession session, long streamId, Object streamUserData);
}
