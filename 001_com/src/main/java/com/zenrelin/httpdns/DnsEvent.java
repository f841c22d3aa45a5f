package com.zenrelin.httpdns;

/**
 * An httpdns result: the hosts a lookup was for and whether it succeeded.
 */
public class DnsEvent {

    public static final int SUCCESS = 0;
    public static final int FAIL = -1;

    public final int code;
    public final String hosts;
    public final String detail;

    public DnsEvent(int code, String hosts, String detail) {
        this.code = code;
        this.hosts = hosts;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "DnsEvent[code=" + code + ", hosts=" + hosts + ", detail=" + detail + "]";
    }
}
