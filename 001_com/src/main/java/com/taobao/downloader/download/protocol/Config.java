/*
 * Holds per-download connection settings and the counters of connect and read attempts made so
 * far, which drive the retry decisions; clone gives a field-by-field copy.
 */
package com.taobao.downloader.download.protocol;

public class Config implements Cloneable {

    /**
     * Attempt counters, compared against maxConnectTime and maxReadTime below.
     */
    public int connectTime;
    public int readTime;

    /**
     * Static, so one value is shared by every Config and also sizes reads in HUCInputStream.
     */
    public static int BUFFER_SIZE = 32768;

    // 连接重试间隔
    public long waitInterval = 2000;

    // 连接超时时间
    public int connectTimeout = 3000;

    // 读取超时时间
    public int readTimeout = 10000;

    // 最大连接次数
    public int maxConnectTime = 3;

    // 最大读取次数
    public int maxReadTime = 3;

    // 是否允许重定向
    public boolean canRedirect = false;

    public boolean canRetry() {
        return true;
    }

    @Override
    public Config clone() {
        Config config = null;
        try {
            config = (Config) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return config;
    }

    public boolean isLastConnect() {
        // True when exactly one attempt remains; for example, max 3 and connectTime 2 gives 3 - 2
        // == 1.
        return maxConnectTime - connectTime == 1;
    }

    public boolean isLastRead() {
        return maxReadTime - readTime == 1;
    }

    // 是否需要重试
    public boolean needRetry() {
        // With the defaults, retrying continues while both counters are below 3.
        return connectTime < maxConnectTime && readTime < maxReadTime;
    }

}
