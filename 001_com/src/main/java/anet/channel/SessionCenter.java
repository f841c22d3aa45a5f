/*
 * Hands out one session per host. First it checks the network and takes the host from the URL. It
 * then reuses the cached session if that one is still available; otherwise it tries the host's
 * strategies in the order StrategyCenter gives them. SPDY types are built as StandardSpdySession
 * and connected, and other types become an HttpSession. The first session that is available right
 * after creation is cached under its host. onPing sends the heartbeat to the cached tnet sessions.
 */
package anet.channel;

import anet.channel.entity.ConnInfo;
import anet.channel.session.HttpSession;
import anet.channel.session.StandardSpdySession;
import anet.channel.session.TnetSpdySession;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.StrategyCenter;
import anet.channel.util.ALog;
import anet.channel.util.NetworkStatusHelper;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 会话中心: one session per host, made over the host's strategies in their order (SPDY types by
 * tnet, HTTP types as HTTP sessions); the heartbeat pings the long sessions.
 */
public class SessionCenter {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SessionCenter instance = new SessionCenter();

    /**
     * Keyed by host name; a newly made session replaces any earlier one for that host.
     */
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final AtomicInteger seq = new AtomicInteger();

    public static SessionCenter getInstance() {
        return instance;
    }

    /**
     * @param timeout ms a tnet session may take to connect
     */
    public Session getThrowsException(String url, long timeout)
            throws NoNetworkException, TimeoutException, ConnectException, NoAvailStrategyException {
        // The network check comes first, so no URL parsing or strategy lookup happens while
        // offline.
        if (!NetworkStatusHelper.isConnected()) {
            throw new NoNetworkException("no network");
        }
        String host;
        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            throw new ConnectException("bad url " + url);
        }
        Session session = sessions.get(host);
        // A cached session that has stopped being available is not returned; a new one is built
        // and will replace it in the map.
        if (session != null && session.isAvailable()) {
            return session;
        }
        List<IConnStrategy> strategies = StrategyCenter.getInstance().getConnStrategyListByHost(host);
        // The list is also empty right after StrategyCenter first asks the dispatch server about a
        // new host, so a later call can succeed once the answer arrives.
        if (strategies.isEmpty()) {
            throw new NoAvailStrategyException("no strategy for " + host);
        }
        // The deadline is checked only before each attempt and never cuts off an attempt in
        // progress. With a timeout of 5000 and a first attempt that takes 6000 ms, the second
        // strategy is never tried and TimeoutException is thrown.
        long deadline = System.currentTimeMillis() + timeout;
        for (IConnStrategy strategy : strategies) {
            if (System.currentTimeMillis() > deadline) {
                throw new TimeoutException("no session for " + host + " in " + timeout + " ms");
            }
            // The counter is shared by all hosts, so sequences look like "host_1", "otherhost_2"
            // and so on.
            ConnInfo connInfo = new ConnInfo(host, host + "_" + seq.incrementAndGet(), strategy);
            Session s;
            if (strategy.getConnType().isSpdy()) {
                s = new StandardSpdySession(GlobalAppRuntimeInfo.getContext(), connInfo);
                s.connect();
            } else {
                s = new HttpSession(GlobalAppRuntimeInfo.getContext(), connInfo);
            }
            // A session that is not yet available is not cached, and the loop moves on to the next
            // strategy.
            if (s.isAvailable()) {
                sessions.put(host, s);
                return s;
            }
            ALog.w("session not made", connInfo.getSeq(), "strategy", strategy);
        }
        throw new ConnectException("no session could be made to " + host);
    }

    /** The heartbeat: pings every long session. */
    public void onPing() {
        // HttpSession instances are skipped; only tnet sessions are pinged.
        for (Session session : sessions.values()) {
            if (session instanceof TnetSpdySession) {
                session.ping();
            }
        }
    }
}
