package anet.channel.entity;

import anet.channel.strategy.IConnStrategy;

/**
 * What a session connects to: the host and the strategy (ip, port, type) chosen for it.
 */
public class ConnInfo {

    private final String host;
    private final String seq;
    private final IConnStrategy strategy;

    public ConnInfo(String host, String seq, IConnStrategy strategy) {
        this.host = host;
        this.seq = seq;
        this.strategy = strategy;
    }

    public String getHost() {
        return host;
    }

    public String getSeq() {
        return seq;
    }

    public IConnStrategy getStrategy() {
        return strategy;
    }

    /** the strategy's ip, or the host itself when there is no strategy */
    public String getIp() {
        return strategy != null ? strategy.getIp() : host;
    }

    public int getPort() {
        return strategy != null ? strategy.getPort() : 80;
    }

    public ConnType getConnType() {
        return strategy != null ? strategy.getConnType() : ConnType.HTTP;
    }

    @Override
    public String toString() {
        return "ConnInfo[" + host + ", " + strategy + "]";
    }
}
