/*
 * Represents one connection to one host over one strategy, on which requests are sent. Subclasses
 * change the status only through notifyStatus. notifyStatus records the status and, for statuses
 * that have a matching EventType, hands that event to StrategyCenter through handleCallbacks. That
 * is how each connect, auth or close outcome reaches the host's strategy list. A null ConnInfo
 * falls back to a null host and ip, port 0 and type HTTP.
 */
package anet.channel;

import android.content.Context;

import anet.channel.entity.ConnInfo;
import anet.channel.entity.ConnType;
import anet.channel.entity.Event;
import anet.channel.entity.EventType;
import anet.channel.strategy.StrategyCenter;

import java.net.URL;
import java.util.Map;

/**
 * 会话: a connection to one host over one strategy, on which requests are sent. Its status
 * changes are applied to the host's strategies.
 */
public abstract class Session {

    public enum Method {
        GET, POST
    }

    public enum Status {
        CONNECTING, CONNECTED, CONNECT_FAIL, AUTHING, AUTH_SUCC, AUTH_FAIL, DISCONNECTED
    }

    protected final Context mContext;
    protected final ConnInfo mConnInfo;
    protected final String mSeq;
    /**
     * Volatile, so a status written on one thread is seen by isAvailable callers on another.
     */
    protected volatile Status mStatus = Status.DISCONNECTED;

    public Session(Context context, ConnInfo connInfo) {
        this.mContext = context;
        this.mConnInfo = connInfo;
        // The sequence is null when there is no ConnInfo; it is used only as a log tag.
        this.mSeq = connInfo == null ? null : connInfo.getSeq();
    }

    public String getHost() {
        return mConnInfo == null ? null : mConnInfo.getHost();
    }

    public String getIp() {
        return mConnInfo == null ? null : mConnInfo.getIp();
    }

    public int getPort() {
        return mConnInfo == null ? 0 : mConnInfo.getPort();
    }

    public ConnType getConnType() {
        return mConnInfo == null ? ConnType.HTTP : mConnInfo.getConnType();
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * Only CONNECTED and AUTH_SUCC count as usable, so a session still CONNECTING or AUTHING is
     * reported as unavailable.
     */
    public boolean isAvailable() {
        return mStatus == Status.CONNECTED || mStatus == Status.AUTH_SUCC;
    }

    public abstract void request(URL url, Method method, Map<String, String> headers, byte[] body, RequestCb cb);

    public void connect() {
    }

    public void close() {
        // The base close only reports DISCONNECTED. RawConnStrategy counts only CONNECT_FAIL and
        // AUTH_FAIL and clears only on CONNECTED and AUTH_SUCC, so a close leaves the failure
        // count as it was.
        notifyStatus(Status.DISCONNECTED, null);
    }

    public void ping() {
    }

    protected void notifyStatus(Status status, Event event) {
        mStatus = status;
        switch (status) {
            case CONNECTED:
                handleCallbacks(EventType.CONNECTED, event);
                break;
            case CONNECT_FAIL:
                handleCallbacks(EventType.CONNECT_FAIL, event);
                break;
            case AUTH_SUCC:
                handleCallbacks(EventType.AUTH_SUCC, event);
                break;
            case AUTH_FAIL:
                handleCallbacks(EventType.AUTH_FAIL, event);
                break;
            case DISCONNECTED:
                handleCallbacks(EventType.DISCONNECTED, event);
                break;
            // CONNECTING and AUTHING only change mStatus; no event reaches the strategies.
            default:
                break;
        }
    }

    protected void handleCallbacks(EventType eventType, Event event) {
        // Events of a session without a strategy are dropped, and StrategyCenter drops them too
        // for a host it has no list for.
        if (mConnInfo != null && mConnInfo.getStrategy() != null) {
            StrategyCenter.getInstance().applyConnEvent(getHost(), mConnInfo.getStrategy(), eventType, event);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + mConnInfo + ", " + mStatus + "]";
    }
}
