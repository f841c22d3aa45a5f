package com.zenrelin.httpdns;

/**
 * Listener of httpdns results.
 */
public interface HttpDnsEventListener {
    void onHttpDnsEvent(DnsEvent event);
}
