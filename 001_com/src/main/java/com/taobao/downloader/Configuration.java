package com.taobao.downloader;

import com.taobao.downloader.adpater.CloundConfigAdapter;
import com.taobao.downloader.adpater.DnsService;
import com.taobao.downloader.adpater.Monitor;
import com.taobao.downloader.adpater.ThreadExecutor;
import com.taobao.downloader.download.protocol.DLConnection;

/**
 * The downloader's global settings and adapters. Every adapter is optional: without one the
 * downloader uses its own threads, the system resolver and plain HttpURLConnection.
 */
public class Configuration {

    /** How many tasks download at the same time. */
    public static int CONCURRENT_DOWNLOAD_SIZE = 2;

    /** The current network as NetworkManager sees it: 0 none, 1 metered wifi, 2 mobile, 4 wifi. */
    public static int networkType;

    public static ThreadExecutor threadExecutor;

    public static Monitor monitor;

    public static DnsService dnsService;

    /** Another connection class, used with cloundConfigAdapter for small files. */
    public static Class<? extends DLConnection> dlConnectionClazz;

    public static CloundConfigAdapter cloundConfigAdapter;
}
