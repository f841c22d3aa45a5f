/*
 * Holds the process-wide OkHttp client and its settings behind one eagerly created instance.
 * Callers register a context, a hostname-to-IP list and an environment through
 * setApplicationContext and adjust the timeouts. Then init, or the first getClientInstance, builds
 * the client from those values. It wires in the custom DNS resolver, a session interceptor, header
 * logging outside ONLINE, and a cookie jar when a context exists. The default base URL lives in a
 * volatile field and is mirrored into the security SDK's dynamic data store, so it can be
 * recovered while the field is empty.
 */
package com.alibaba.dt.util.network.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.alibaba.dt.util.network.cookie.CookiesManager;
import com.alibaba.dt.util.network.interceptor.network.SessionInterceptor;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkConfig {

    /**
     * Key under which the last non-empty default base URL is stored in the dynamic data store.
     */
    public static final String LAST_DEFAULT_BASE_URL = "lastDefaultBaseUrl";

    private OkHttpClient client;
    private static final NetworkConfig INSTANCE = new NetworkConfig();

    private Context mContext;

    private Vector<DnsPair> mDnsLookUpList;
    private EnvEnum mEnv;
    /**
     * Volatile so that a base URL set on one thread is seen by readers on other threads; while it
     * is empty, the getter falls back to the stored copy.
     */
    private volatile String defaultBaseUrl;

    /**
     * Timeouts are in seconds and are read only inside init, so a change made after the client is
     * built does not reach it until init runs again.
     */
    private int connectTimeout = 8;
    private int writeTimeout = 10;
    private int readTimeout = 16;

    /**
     * Polling interval in milliseconds, default 3000; it is held atomically so get and set need no
     * lock.
     */
    private AtomicInteger pollingInterval = new AtomicInteger(3000);

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the client lazily on first use, so all configuration has to be done before this first
     * call.
     */
    public static OkHttpClient getClientInstance() {
        if (INSTANCE.client == null) {
            INSTANCE.init();
        }
        return INSTANCE.client;
    }

    /**
     * Only the first call takes effect: once a context is set, later calls return the instance
     * unchanged and keep the original list and environment. The method is synchronized so two
     * first calls cannot both pass the check.
     */
    public synchronized NetworkConfig setApplicationContext(@NonNull Context context, Vector<DnsPair> dnsLookUpList, EnvEnum env) {
        if (this.mContext != null) {
            return INSTANCE;
        }
        this.mContext = context;
        this.mDnsLookUpList = dnsLookUpList;
        this.mEnv = env;
        return INSTANCE;
    }

    public void init() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Headers are logged unless the environment is ONLINE; with no environment set, mEnv is
        // null and logging stays at HEADERS.
        logging.setLevel(mEnv == EnvEnum.ONLINE ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient.Builder Builder = new OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .dns(mDns)
            .addNetworkInterceptor(new SessionInterceptor())
            .addInterceptor(logging);

        client = Builder.build();
        // The cookie jar needs a context, so if setApplicationContext has not run before init, the
        // client gets no cookie handling. Each call to init also creates a new CookiesManager.
        if (this.mContext != null) {
            client = client.newBuilder().cookieJar(new CookiesManager(this.mContext))
                .build();
        }

    }

    private final Dns mDns = new Dns() {

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            if (hostname == null) {
                throw new UnknownHostException("hostname is null");
            }

            if (null != mDnsLookUpList) {

                for (DnsPair pair : mDnsLookUpList) {
                    // A pair with the same hostname but an unusable ip is skipped and the scan
                    // goes on, so the first valid pair wins.
                    if (null != pair && hostname.equals(pair.hostname)) {
                        // only IPv4 literals are taken from the lookup list
                        if (null != pair.ip && pair.ip.matches("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b")) {
                            List<InetAddress> inetAddresses = new ArrayList<>(1);
                            inetAddresses.add(InetAddress.getByName(pair.ip));
                            return inetAddresses;
                        }

                    }
                }
                return Dns.SYSTEM.lookup(hostname);
            } else {
                return Dns.SYSTEM.lookup(hostname);
            }
        }
    };

    public NetworkConfig setReadtimeout(int timeoutInSecond) {
        this.readTimeout = timeoutInSecond;
        return this;
    }

    public int getPollingInterval() {
        return pollingInterval.get();
    }

    public NetworkConfig setPollingInterval(int intervalINMillSec) {
        pollingInterval.set(intervalINMillSec);
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public NetworkConfig setConnectTimeout(int timeoutInSecond) {
        this.connectTimeout = timeoutInSecond;
        return this;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public NetworkConfig setWriteTimeout(int timeoutInSecond) {
        this.writeTimeout = timeoutInSecond;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getDefaultBaseUrl() {
        // While no URL is set in this process, the stored copy is returned, or null when there is
        // no context.
        return StringUtil.isEmpty(defaultBaseUrl) ? getLastDefaultBaseUrlFromCache() : defaultBaseUrl;
    }

    public NetworkConfig setDefaultBaseUrl(String baseUrl) {
        defaultBaseUrl = baseUrl;
        // An empty URL is not written, so the stored value survives and getDefaultBaseUrl keeps
        // returning it.
        if (!StringUtil.isEmpty(baseUrl)) {
            putLastDefaultBaseUrlToCache(baseUrl);
        }
        return this;
    }

    private NetworkConfig() {

    }

    private String getLastDefaultBaseUrlFromCache() {
        String url = null;
        // Each link of the security SDK chain may be null; a missing context, manager or component
        // leaves url null.
        if (this.mContext != null) {
            SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(this.mContext);
            if (sgMgr != null) {
                IDynamicDataStoreComponent ddsComp = sgMgr.getDynamicDataStoreComp();
                if (ddsComp != null) {
                    url = ddsComp.getStringDDpEx(LAST_DEFAULT_BASE_URL, 0);
                }
            }
        }
        return url;
    }

    private void putLastDefaultBaseUrlToCache(String url) {
        if (this.mContext != null) {
            SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(this.mContext);
            if (sgMgr != null) {
                IDynamicDataStoreComponent ddsComp = sgMgr.getDynamicDataStoreComp();
                if (ddsComp != null) {
                    // An empty url deletes the stored key rather than storing an empty string.
                    if(StringUtil.isEmpty(url)) {
                        ddsComp.removeStringDDpEx(LAST_DEFAULT_BASE_URL, 0);
                    } else {
                        ddsComp.putStringDDpEx(LAST_DEFAULT_BASE_URL, url, 0);
                    }
                }
            }
        }
    }
}
