/*
 * Holds host, ip, port and connection type, which together describe one connection endpoint and
 * are used to find the strategy an event applies to. It can be built from raw values, from a
 * Session, or from a host plus an IConnStrategy.
 */
package anet.channel.strategy;

import anet.channel.Session;
import anet.channel.entity.ConnType;

public class EventTarget {
    public final String host;
    public final String ip;
    public final int port;
    public final ConnType connType;

    public EventTarget(String host, String ip, int port, ConnType connType) {
        this.host = host;
        this.ip = ip;
        this.port = port;
        this.connType = connType;
    }

    public EventTarget(Session session) {
        // The session host is passed through StrategyUtils.splitHost rather than stored as is.
        this.host = StrategyUtils.splitHost(session.getHost());
        this.ip = session.getIp();
        this.port = session.getPort();
        this.connType = session.getConnType();
    }

    public EventTarget(String host, IConnStrategy connStrategy) {
        this.host = host;
        this.ip = connStrategy.getIp();
        this.port = connStrategy.getPort();
        this.connType = connStrategy.getConnType();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(32);
        sb.append("host＝").append(host).append(" ip＝").append(ip).append(" port＝").append(port).append(" connType＝").append(connType);
        return sb.toString();
    }
}
