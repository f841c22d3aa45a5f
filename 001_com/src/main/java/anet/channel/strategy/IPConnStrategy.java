/*
 * Binds one ip to a RawConnStrategy that holds the port and type. Every call about connection
 * state is passed on to that raw strategy, so failures are counted per raw strategy object.
 * compareTo orders by that failure count. The Factory builds instances from a raw strategy, a
 * dispatch aisles entry or the ACCS default.
 */
package anet.channel.strategy;

import anet.channel.entity.ConnType;
import anet.channel.entity.Event;
import anet.channel.entity.EventType;

import java.io.Serializable;

/**
 * 带 ip 的连接策略: an ip with a port/type strategy; its connection status is the raw strategy's.
 */
public class IPConnStrategy implements IConnStrategy, Serializable, Comparable<IPConnStrategy> {

    private static final long serialVersionUID = -2492035520806142510L;
    /** the ACCS port when a host has no dispatched strategy */
    static final int DEFAULT_ACCS_PORT = 443;

    private final String ip;
    /**
     * All connection state lives here; IPConnStrategy objects that share one RawConnStrategy
     * object see the same failure count.
     */
    private final RawConnStrategy rawStrategy;
    volatile boolean isToRemove;

    private IPConnStrategy(String ip, RawConnStrategy rawStrategy) {
        this.ip = ip;
        this.rawStrategy = rawStrategy;
    }

    @Override
    public String getIp() {
        return ip;
    }

    @Override
    public int getPort() {
        return rawStrategy.port;
    }

    @Override
    public ConnType getConnType() {
        return rawStrategy.connType;
    }

    public void resetConnStatus() {
        rawStrategy.resetConnStatus();
    }

    public void applyEvent(EventType eventType, Event event) {
        rawStrategy.applyEvent(eventType, event);
    }

    public boolean isAvailable() {
        return rawStrategy.isAvailable();
    }

    @Override
    public int compareTo(IPConnStrategy another) {
        // Fewer failures sort first: a strategy with 0 failures against one with 2 gives -2.
        return rawStrategy.compareTo(another.rawStrategy);
    }

    @Override
    public String toString() {
        return "{" + ip + " " + rawStrategy + "}";
    }

    public static class Factory {

        public static IPConnStrategy createIpStrategy(String ip, RawConnStrategy strategy) {
            // Returns null when the ip is missing or the aisles protocol is one this SDK does not
            // speak, so callers must check for null.
            return ip == null || strategy == null ? null : new IPConnStrategy(ip, strategy);
        }

        public static IPConnStrategy createIpStrategy(String ip, StrategyResultParser.Aisles aisles) {
            return createIpStrategy(ip, RawConnStrategy.Factory.createStrategy(aisles));
        }

        public static IPConnStrategy createDftAccsStrategy(String ip) {
            // The default uses port 443 and type ACCS; the ip is not checked for null here.
            return new IPConnStrategy(ip, RawConnStrategy.Factory.createDftStrategy(DEFAULT_ACCS_PORT, ConnType.ACCS));
        }
    }
}
