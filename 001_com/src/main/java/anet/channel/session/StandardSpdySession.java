/*
 * A SPDY session variant that rejects custom frames and reports authentication as successful as
 * soon as auth() is called. It adds an auth-ping mode: while mIsAuth is set, a ping reply signals
 * AUTH_SUCC and a ping timeout signals AUTH_FAIL instead of the usual handling.
 */
package anet.channel.session;

import android.content.Context;

import anet.channel.Session;
import anet.channel.entity.ConnInfo;
import anet.channel.entity.EventType;
import anet.channel.util.ALog;

import org.android.spdy.SpdySession;

/**
 * STD SPDY
 */
public class StandardSpdySession extends TnetSpdySession {
    private static String TAG = "StandardSpdySession";

    /**
     * 根据设置信息内部创建Session
     */
    public StandardSpdySession(Context context, ConnInfo conn) {
        // The connection type is read from conn itself.
        super(context, conn, conn.getConnType());
        mIsAuth = false;
    }

    /**
     * Decides whether the next ping reply or ping timeout counts as an authentication result. Each
     * such result clears the flag again.
     */
    private boolean mIsAuth;

    @Override
    protected Runnable getRecvTimeOutRunnable() {
        return new Runnable() {

            @Override
            public void run() {

                if (ALog.isPrintLog(1)) {
                    ALog.d(null, mSeq, "send msg time out! pingUnRcv:" + mHasUnrevPing);
                }

                // The runnable acts only when a ping went out without a reply; otherwise the
                // timeout does nothing.
                if (mHasUnrevPing) {
                    try {
                        if (mIsAuth) {
                            notifyStatus(Session.Status.AUTH_FAIL, null);
                            mIsAuth = false;
                        } else {
                            handleCallbacks(EventType.DATA_TIMEOUT, null);
                        }

                        // The reason is set before close() so the monitor can record why the
                        // session ended.
                        if (mSessionMonitor != null) {
                            mSessionMonitor.closeReason = "ping time out";
                        }
                        close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
    }

    /**
     * STD SPDY Session不支持发送自定义帧，调用即抛出RuntimeException
     */
    @Override
    public void sendCustomFrame(int dataId, byte[] data, int type) {
        throw new RuntimeException("STD SPDY Session NOT support send cumstom frame");
    }

    @Override
    public void spdyPingRecvCallback(SpdySession s, long uniId, Object arg) {
        ALog.d(null, mSeq, "isAuthPing", mIsAuth);
        if (mIsAuth) {
            notifyStatus(Session.Status.AUTH_SUCC, null);
            // Clearing this flag stops the receive-timeout runnable from treating this ping as
            // lost.
            mHasUnrevPing = false;
            mIsAuth = false;
        } else {
            super.spdyPingRecvCallback(s, uniId, arg);
        }
    }

    @Override
    protected void auth() {
        // No handshake takes place; success is reported immediately.
        notifyStatus(Session.Status.AUTH_SUCC, null);
    }
}
