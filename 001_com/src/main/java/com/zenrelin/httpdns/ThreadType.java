package com.zenrelin.httpdns;

/**
 * The kinds of httpdns background work.
 */
public enum ThreadType {
    HTTPDNSFILE_READ, HTTPDNSFILE_WRITE, HTTPDNSREQUEST_INIT, HTTPDNSREQUEST_NEWADD, HTTPDNSREQUEST_TIMEOUT,
    HTTPDNSREQUEST_NETWORK_CHANGE
}
