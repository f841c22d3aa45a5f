/*
 * Wraps a tnet SpdySession and receives its connect, fail, close and ping callbacks through
 * SessionCb. connect asks SpdyAgent for a session at ip:port with the host name and the plain or
 * SSL kind taken from the ConnType. The result arrives later: spdySessionConnectCB reports
 * CONNECTED and starts auth, and a failure reports CONNECT_FAIL. Each of these status changes
 * reaches the strategy through notifyStatus. ping works only on an available session: it arms a
 * timeout task, and the ping answer cancels that task. close cancels the timeout, cleans up the
 * tnet session and reports DISCONNECTED.
 */
package anet.channel.session;

import android.content.Context;

import anet.channel.RequestCb;
import anet.channel.Session;
import anet.channel.entity.ConnInfo;
import anet.channel.entity.ConnType;
import anet.channel.entity.Event;
import anet.channel.entity.EventType;
import anet.channel.util.ALog;
import anet.channel.util.ThreadPoolExecutorFactory;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdyErrorException;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;
import org.android.spdy.SuperviseConnectInfo;

/**
 * tnet SPDY 会话: a long connection made by the tnet library. A ping that gets no answer within
 * {@link #PING_TIMEOUT} ms runs {@link #getRecvTimeOutRunnable()}. Requests need a connected
 * session; {@link StandardSpdySession} is the plain kind.
 */
public abstract class TnetSpdySession extends Session implements SessionCb {

    static final long PING_TIMEOUT = 10000;

    /** What ended the session, for its statistics. */
    public static class SessionMonitor {
        public String closeReason;
    }

    protected final ConnType mConnType;
    protected SpdySession mSession;
    /**
     * True from submitting a ping until its answer arrives.
     */
    protected volatile boolean mHasUnrevPing;
    protected SessionMonitor mSessionMonitor = new SessionMonitor();
    /**
     * The timeout task of the most recent ping; cancelled by the ping answer or by close.
     */
    private ScheduledFuture<?> pingTimeout;

    public TnetSpdySession(Context context, ConnInfo connInfo, ConnType connType) {
        super(context, connInfo);
        this.mConnType = connType;
    }

    @Override
    public void connect() {
        // CONNECTING only sets the status, because notifyStatus maps it to no event.
        notifyStatus(Status.CONNECTING, null);
        try {
            // Creating the session does not report the outcome; it arrives later through
            // spdySessionConnectCB or spdySessionFailedError.
            mSession = SpdyAgent.getInstance(mContext, SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION)
                    .createSession(getIp() + ":" + getPort(), getHost(), this, this, null, mConnType.getTnetConType());
        } catch (SpdyErrorException e) {
            ALog.e("spdy session connect failed", mSeq, "host", getHost(), "error", e.SpdyErrorGetCode());
            mSessionMonitor.closeReason = "connect failed " + e.SpdyErrorGetCode();
            // The CONNECT_FAIL event raises the strategy's failure count by one; after two in a
            // row RawConnStrategy reports it as unavailable.
            notifyStatus(Status.CONNECT_FAIL, new Event(EventType.CONNECT_FAIL, e.SpdyErrorGetCode(), e.getMessage()));
        }
    }

    /** Requests go on a connected tnet session only; the tnet library makes none in this build. */
    @Override
    public void request(URL url, Method method, Map<String, String> headers, byte[] body, RequestCb cb) {
        // Every request fails at once with -2011, whatever the session's status.
        cb.onException(-2011, "no connected tnet session to " + getHost());
    }

    @Override
    public void ping() {
        // Pinging a session that is not CONNECTED or AUTH_SUCC, or that is already closed, does
        // nothing.
        if (!isAvailable() || mSession == null) {
            return;
        }
        try {
            mSession.submitPing();
            mHasUnrevPing = true;
            handleCallbacks(EventType.PING_SEND, null);
            // If no answer arrives within 10000 ms, the subclass's timeout runnable runs;
            // spdyPingRecvCallback cancels it first when the answer comes in time.
            pingTimeout = ThreadPoolExecutorFactory.getScheduledExecutor().schedule(getRecvTimeOutRunnable(), PING_TIMEOUT,
                    TimeUnit.MILLISECONDS);
        } catch (SpdyErrorException e) {
            mSessionMonitor.closeReason = "ping failed " + e.SpdyErrorGetCode();
            // A ping that cannot be submitted closes the session, which reports DISCONNECTED to
            // the strategy.
            close();
        }
    }

    @Override
    public void close() {
        if (pingTimeout != null) {
            // The pending ping timeout is cancelled before cleanup so it does not fire for a
            // closed session; cancel(false) does not interrupt a run already started.
            pingTimeout.cancel(false);
        }
        if (mSession != null) {
            mSession.cleanUp();
            // Cleared so that a later ping or close finds no tnet session and skips it.
            mSession = null;
        }
        super.close();
    }

    protected abstract Runnable getRecvTimeOutRunnable();

    public abstract void sendCustomFrame(int dataId, byte[] data, int type);

    /** Called once connected; a session that needs no auth reports AUTH_SUCC. */
    protected abstract void auth();

    @Override
    public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo info) {
        // CONNECTED is reported first, which resets the strategy's failure count, and only then
        // does auth run and report AUTH_SUCC or AUTH_FAIL.
        notifyStatus(Status.CONNECTED, null);
        auth();
    }

    @Override
    public void spdySessionFailedError(SpdySession session, int error, Object sessionUserData) {
        mSessionMonitor.closeReason = "session failed " + error;
        // The status becomes CONNECT_FAIL, so isAvailable turns false and SessionCenter will not
        // reuse this session.
        notifyStatus(Status.CONNECT_FAIL, new Event(EventType.CONNECT_FAIL, error, "session failed"));
    }

    @Override
    public void spdySessionCloseCallback(SpdySession session, Object sessionUserData, SuperviseConnectInfo info, int error) {
        // DISCONNECTED neither raises nor clears the strategy's failure count.
        notifyStatus(Status.DISCONNECTED, null);
    }

    @Override
    public void spdyPingRecvCallback(SpdySession session, long uniqueId, Object sessionUserData) {
        // Clearing the flag and cancelling the timeout together mark the last ping as answered.
        mHasUnrevPing = false;
        if (pingTimeout != null) {
            pingTimeout.cancel(false);
        }
        handleCallbacks(EventType.PIND_RECEIVE, null);
    }

    @Override
    public void spdyCustomControlFrameRecvCallback(SpdySession session, Object sessionUserData, int id, int type, int flags,
                                                   int length, byte[] data) {
    }

    @Override
    public void spdyCustomControlFrameFailCallback(SpdySession session, Object sessionUserData, int id, int error) {
    }

    @Override
    public void bioPingRecvCallback(SpdySession session, int pingId) {
    }

    @Override
    public byte[] getSSLMeta(SpdySession session) {
        // SSL tickets are read and written under the host name, not the ip.
        return anet.channel.util.Utils.SecurityGuardGetSslTicket2(mContext, getHost());
    }

    @Override
    public int putSSLMeta(SpdySession session, byte[] meta) {
        return anet.channel.util.Utils.SecurityGuardPutSslTicket2(mContext, getHost(), meta);
    }
}
