package com.zenrelin.httpdns;

import java.io.Serializable;

/**
 * 源 IP: an address of a host, until when it may be used (ms) and whether it speaks SPDY.
 */
public class HttpDnsOrigin implements Serializable {

    private static final long serialVersionUID = -5430151384325624713L;

    private final String originIP;
    private final long originTTL;
    private final boolean spdy;

    public HttpDnsOrigin(String originIP, long originTTL, boolean spdy) {
        this.originIP = originIP;
        this.originTTL = originTTL;
        this.spdy = spdy;
    }

    public String getOriginIP() {
        return originIP;
    }

    public long getOriginTTL() {
        return originTTL;
    }

    public boolean isSpdy() {
        return spdy;
    }

    @Override
    public String toString() {
        return " ip:" + originIP + " ttl:" + originTTL + (spdy ? " spdy" : "");
    }
}
