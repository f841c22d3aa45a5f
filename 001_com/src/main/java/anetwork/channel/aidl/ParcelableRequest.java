/*
 * Snapshots a caller's Request when constructed. It copies the settings and the header list,
 * drains the body handler into a byte array, assigns a sequence number, and records the network
 * type, proxy type, host-degrade state and start time. Afterwards only the URL, the
 * request-degrade flag and the DNS information change, through their setters. The last two are
 * volatile, so a value set on one thread is seen on another.
 */
package anetwork.channel.aidl;

import anetwork.channel.Header;
import anetwork.channel.IBodyHandler;
import anetwork.channel.Request;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.ssl.ISslCallback;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request as the network service gets it: the caller's request with its body read out, a
 * sequence number, the network it was made on and its DNS (strategy) information.
 */
public class ParcelableRequest {

    /**
     * Shared by all instances, so each request gets a distinct number until the counter wraps.
     */
    private static final AtomicInteger seq = new AtomicInteger();

    private URL url;
    private final String method;
    private final List<Header> headers;
    private final byte[] body;
    private final int retryTime;
    private final boolean followRedirects;
    private final int bizId;
    private final boolean cookieEnabled;
    private final int connectTimeout;
    private final int readTimeout;
    private final ISslCallback sslCallback;
    private final String seqNo;
    private final String netType;
    private final String proxyType;
    private final boolean isHostDegrade;
    private volatile boolean isRequestDegrade;
    private volatile DnsMgr.DnsInfo dnsInfo;
    public final long reqStartTime;

    public ParcelableRequest(Request request) {
        this.url = request.getURL();
        this.method = request.getMethod();
        // A copy of the caller's list, so headers the caller adds later are not sent; a null list
        // becomes an empty one.
        this.headers = request.getHeaders() == null ? new ArrayList<Header>() : new ArrayList<Header>(request.getHeaders());
        this.body = readBody(request.getBodyHandler());
        this.retryTime = request.getRetryTime();
        this.followRedirects = request.getFollowRedirects();
        this.bizId = request.getBizId();
        this.cookieEnabled = request.isCookieEnabled();
        this.connectTimeout = request.getConnectTimeout();
        this.readTimeout = request.getReadTimeout();
        this.sslCallback = request.getSslCallback();
        // The mask keeps the number non-negative after the counter overflows: Integer.MAX_VALUE +
        // 1 wraps to Integer.MIN_VALUE, which masks to 0 and gives "ANet0".
        this.seqNo = "ANet" + (seq.incrementAndGet() & 0x7fffffff);
        this.netType = NetworkStatusHelper.getStatus().getType();
        this.proxyType = NetworkStatusHelper.getProxyType();
        // Evaluated for the URL at construction only; a later setURL does not update it.
        this.isHostDegrade = DegradeHelper.isHostDegraded(url);
        this.reqStartTime = System.currentTimeMillis();
    }

    /**
     * Reads until the handler reports completion, at most 4096 bytes per read. A read that yields
     * nothing while the handler is still incomplete stops the loop, and whatever was read so far
     * is returned. A null handler gives a null body; a handler that is complete from the start
     * gives an empty array.
     */
    private static byte[] readBody(IBodyHandler handler) {
        if (handler == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!handler.isCompleted()) {
            int n = handler.read(buf);
            if (n > 0) {
                out.write(buf, 0, n);
            } else if (!handler.isCompleted()) {
                break;
            }
        }
        return out.toByteArray();
    }

    public URL getURL() {
        return url;
    }

    /** A redirect moves the request. */
    public void setURL(URL url) {
        // Only the URL changes here; the degrade state and the DNS information stay as they were.
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    public int getBizId() {
        return bizId;
    }

    public boolean isCookieEnabled() {
        return cookieEnabled;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public ISslCallback getSslCallback() {
        return sslCallback;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getNetType() {
        return netType;
    }

    public String getProxyType() {
        return proxyType;
    }

    /** whether the host was degraded to HTTP when the request was made */
    public boolean getIsHostDegrade() {
        return isHostDegrade;
    }

    /** whether this request was moved from SPDY to HTTP */
    public boolean getIsRequestDegrade() {
        return isRequestDegrade;
    }

    public void setIsRequestDegrade(boolean isRequestDegrade) {
        this.isRequestDegrade = isRequestDegrade;
    }

    public DnsMgr.DnsInfo getDnsInfo() {
        return dnsInfo;
    }

    public void setDnsInfo(DnsMgr.DnsInfo dnsInfo) {
        this.dnsInfo = dnsInfo;
    }
}
