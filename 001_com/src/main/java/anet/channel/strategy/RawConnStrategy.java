package anet.channel.strategy;

import anet.channel.entity.ConnType;
import anet.channel.entity.Event;
import anet.channel.entity.EventType;

import java.io.Serializable;

/**
 * 端口与连接类型策略 (without an ip). It counts consecutive connection failures: after
 * {@link #MAX_FAIL} it is unavailable until a connection succeeds or the status is reset; the
 * ones with fewer failures sort first.
 */
public class RawConnStrategy implements Serializable, Comparable<RawConnStrategy> {

    private static final long serialVersionUID = 8372011456372281221L;
    static final int MAX_FAIL = 2;

    public final int port;
    public final ConnType connType;
    volatile boolean isToRemove;
    private volatile int failCount;

    RawConnStrategy(int port, ConnType connType) {
        this.port = port;
        this.connType = connType;
    }

    public void resetConnStatus() {
        failCount = 0;
    }

    public void applyEvent(EventType eventType, Event event) {
        if (eventType == EventType.CONNECT_FAIL || eventType == EventType.AUTH_FAIL) {
            failCount++;
        } else if (eventType == EventType.CONNECTED || eventType == EventType.AUTH_SUCC) {
            failCount = 0;
        }
    }

    public boolean isAvailable() {
        return failCount < MAX_FAIL;
    }

    @Override
    public int compareTo(RawConnStrategy another) {
        return failCount - another.failCount;
    }

    @Override
    public String toString() {
        return "{" + connType + ":" + port + (failCount > 0 ? " fail=" + failCount : "") + "}";
    }

    public static class Factory {

        /** null for an aisles entry of a protocol this SDK does not speak */
        public static RawConnStrategy createStrategy(StrategyResultParser.Aisles aisles) {
            ConnType type = ConnType.valueOf(aisles);
            return type == null ? null : new RawConnStrategy(aisles.port, type);
        }

        public static RawConnStrategy createDftStrategy(int port, ConnType connType) {
            return new RawConnStrategy(port, connType);
        }
    }
}
