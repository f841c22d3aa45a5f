/*
 * Per-environment hostname-to-IP tables as JSON arrays, parsed by ApplicationInitUtil.initNetwork
 * into DnsPair lists; the online table is empty.
 */
package com.alibaba.dt.cloudbi.sharelibrary.util;

public class CloudBiConfig {
    public static final String PREPARE_DNS_LOOK_UP =
        "[{\"hostname\":\"pre.service.example\",\"ip\":\"203.0.113.20\"},{\"hostname\":\"www.service.example\",\"ip\":\"203.0.113.20\"}]";
    public static final String DAILY_DNS_LOOK_UP = "[{\"hostname\":\"daily.service.example\",\"ip\":\"203.0.113.10\"}]";
    public static final String ONLINE_DNS_LOOK_UP = "[]";
}
