/*
 * Carries the figures of one request as public fields that callers fill in; the constructor copies
 * host, SSL flag and connection type from the config, and toString prints only a few of them.
 */
package anetwork.channel.statist;

import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.entity.RequestConfig;

import java.io.Serializable;

/**
 * 请求统计数据: times in ms, sizes in bytes.
 */
public class StatisticData implements Serializable {

    private static final long serialVersionUID = -3538602124202475612L;

    public String host;
    public String ip_port;
    public String api_v;
    public boolean isSSL;
    public ConnTypeEnum connType;
    public int resultCode;
    public boolean isRequestSuccess;
    public int retryTime;
    public int redirectTime;
    public String timeoutType = "";

    public int dnsTime;
    public long tcpLinkDate;
    public long tcpConnTime;
    public long spdyWaitTime;
    public long postBodyTime;
    public long firstDataTime;
    public long recDataTime;
    public long receiveDataTime;
    public long serverRT;
    public long rtt;
    public long netTime;
    public long oneWayTime_ANet;
    public long oneWayTime_AEngine;
    public long oneWayTime_Jni;

    public long sendSize;
    public long totalSize;
    public long responseBodySize;
    public long dataSpeed;

    public StatisticData(RequestConfig config) {
        // A null config leaves host and connType null and isSSL false.
        if (config != null) {
            host = config.getHost();
            isSSL = config.isSsl();
            connType = config.getConnType();
        }
    }

    @Override
    public String toString() {
        // Covers six fields only; timing fields other than oneWayTime_ANet are not printed.
        return "StatisticData[host=" + host + ", connType=" + connType + ", resultCode=" + resultCode + ", retryTime="
                + retryTime + ", oneWayTime_ANet=" + oneWayTime_ANet + ", totalSize=" + totalSize + "]";
    }
}
