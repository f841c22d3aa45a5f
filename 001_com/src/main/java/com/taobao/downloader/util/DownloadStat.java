package com.taobao.downloader.util;

/**
 * Statistics of one finished download attempt, handed to the monitor.
 */
public class DownloadStat {
    public String url;
    public String bizId;
    public boolean success;
    public String errorCode;
    /** bytes received in this attempt */
    public long size;
    /** milliseconds from connecting to the last byte */
    public long costTime;
    public int connectTimes;

    @Override
    public String toString() {
        return "DownloadStat{url=" + url + ", bizId=" + bizId + ", success=" + success + ", errorCode=" + errorCode
                + ", size=" + size + ", costTime=" + costTime + ", connectTimes=" + connectTimes + '}';
    }
}
