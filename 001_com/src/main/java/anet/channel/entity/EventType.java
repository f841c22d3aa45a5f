package anet.channel.entity;

/**
 * Events of a connection, applied to its strategy and statistics.
 */
public enum EventType {
    CONNECTING, CONNECTED, CONNECT_FAIL, AUTH_SUCC, AUTH_FAIL, DISCONNECTED, DATA_SEND, DATA_RECEIVE, DATA_TIMEOUT,
    PING_SEND, PIND_RECEIVE, HORSE_RIDE
}
