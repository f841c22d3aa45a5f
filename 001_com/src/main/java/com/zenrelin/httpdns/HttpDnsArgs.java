/*
 * Holds the process-wide httpdns settings and lookup state in one shared instance, with volatile
 * fields so that values written on one thread are seen on others. The app sets the server, the
 * names and the switches. The lookup task reports each result through onLookupResult, and a
 * success also clears the domain timeout flag. The timeout window starts at setTimeoutBegin, and
 * isTimeout compares the wall-clock time since then against httpDnsTimeout.
 */
package com.zenrelin.httpdns;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * httpdns 参数: the lookup server ("host[:port]", set by the app; no lookups without one), the
 * service switch, the failure count, and the timeout window within which expired addresses are
 * still used while a new lookup runs.
 */
public class HttpDnsArgs {

    private static final HttpDnsArgs instance = new HttpDnsArgs();

    /**
     * Starts true, so the stored table file is read and written until this is turned off;
     * HttpDnsStorage checks it before each file access.
     */
    public final AtomicBoolean isLocalFileCache = new AtomicBoolean(true);
    private volatile String server;
    private volatile String applicationName;
    private volatile String applicationNameVersion;
    private volatile boolean testMode;
    private volatile boolean dataCollection;
    private volatile boolean canClientService = true;
    /**
     * In milliseconds: 30000 means isTimeout turns true once more than 30 seconds have passed
     * since setTimeoutBegin.
     */
    private volatile int httpDnsTimeout = 30000;
    /**
     * Zero until setTimeoutBegin is called, so until then isTimeout is true, because the current
     * time minus zero far exceeds the window.
     */
    private volatile long timeoutBegin;
    private volatile boolean domainTimeoutFlags;
    private volatile int failCount;

    public static HttpDnsArgs getInstance() {
        return instance;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer() {
        return server;
    }

    public void setApplicationName(Context context) {
        applicationName = context.getPackageName();
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationNameVersion(String version) {
        applicationNameVersion = version;
    }

    public String getApplicationNameVersion() {
        return applicationNameVersion;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setDataCollection() {
        dataCollection = true;
    }

    public boolean isDataCollection() {
        return dataCollection;
    }

    public boolean canClientService() {
        return canClientService;
    }

    public void setCanClientService(boolean can) {
        canClientService = can;
    }

    void onLookupResult(boolean success) {
        // A failure adds one to the running count and a success resets it, so fail, fail, success
        // leaves 0.
        failCount = success ? 0 : failCount + 1;
        if (success) {
            domainTimeoutFlags = false;
        }
    }

    /** @return whether there were failures, now forgotten */
    public boolean clearFailCount() {
        boolean had = failCount > 0;
        failCount = 0;
        return had;
    }

    public void setHttpDnsTimeout(int timeout) {
        httpDnsTimeout = timeout;
    }

    public int getHttpDnsTimeout() {
        return httpDnsTimeout;
    }

    public void setTimeoutBegin() {
        timeoutBegin = HttpDnsTools.currentTimeMillis();
    }

    public boolean isTimeout() {
        return HttpDnsTools.currentTimeMillis() - timeoutBegin > httpDnsTimeout;
    }

    public boolean getDomainTimeoutFlags() {
        return domainTimeoutFlags;
    }

    public void setDomainTimeoutFlags(boolean flag) {
        domainTimeoutFlags = flag;
    }
}
