package anet.channel.strategy;

import anet.channel.entity.ConnType;

/**
 * One way to reach a host: ip, port and connection type.
 */
public interface IConnStrategy {

    String getIp();

    int getPort();

    ConnType getConnType();
}
