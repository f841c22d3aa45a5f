/*
 * Wraps a ParcelableRequest for one protocol and works out where it connects. At construction, and
 * again after each redirect through updateRequest, chooseStrategy picks a connection strategy from
 * the request's DNS info and builds an ip URL from it. The host, ip and port getters fall back to
 * the original URL when there is no strategy. It also counts retries and redirects, writes those
 * counts into statistics, and builds the request's TLS context.
 */
package anetwork.channel.entity;

import anet.channel.entity.ConnType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.strategy.RawConnStrategy;

import anetwork.channel.Header;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.ssl.ANetX509TrustManager;
import anetwork.channel.ssl.ICertificationValidate;
import anetwork.channel.ssl.ISslCallback;
import anetwork.channel.statist.StatisticData;
import anetwork.channel.util.URLUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

/**
 * 请求配置: one request as one protocol sends it. It takes the connection strategy of its protocol
 * from the request's DNS info (which then no longer offers it), giving the ip URL; it counts the
 * retries (up to the request's retry time) and redirects (up to {@link #MAX_REDIRECT}).
 */
public class RequestConfig {

    private static final String TAG = "ANet.RequestConfig";

    public static final int PROTOCOL_HTTP_1_1 = 1;
    public static final int PROTOCOL_SPDY = 2;
    public static final int PROTOCOL_ACCS = 3;

    /**
     * Redirects are allowed while fewer than ten have been followed.
     */
    static final int MAX_REDIRECT = 10;

    private final ParcelableRequest request;
    private final int protocol;
    private URL origUrl;
    private IConnStrategy connStrategy;
    private URL ipUrl;
    private volatile boolean ipRequest;
    private volatile int currentRetryTimes;
    private volatile int currentRedirectTimes;

    public RequestConfig(ParcelableRequest request, int protocol) {
        this.request = request;
        this.protocol = protocol;
        this.origUrl = request.getURL();
        chooseStrategy();
    }

    private void chooseStrategy() {
        // Every field is cleared first, so the strategy of an earlier URL never survives a
        // redirect.
        connStrategy = null;
        ipUrl = null;
        ipRequest = false;
        DnsMgr.DnsInfo dnsInfo = request.getDnsInfo();
        if (protocol == PROTOCOL_SPDY) {
            if (dnsInfo != null) {
                // For SPDY, an https URL uses the CDN strategy and a plain URL uses the SPDY one.
                connStrategy = isSsl() ? dnsInfo.getSpdyCDNStrategy() : dnsInfo.getStrategyByType(ConnType.SPDY);
            }
            // With no matching DNS entry, a strategy is made from the host itself on the URL's
            // port, of type CDN for https and SPDY otherwise.
            if (connStrategy == null) {
                connStrategy = IPConnStrategy.Factory.createIpStrategy(getHost(),
                        RawConnStrategy.Factory.createDftStrategy(portOf(origUrl), isSsl() ? ConnType.CDN : ConnType.SPDY));
            }
        } else if (protocol == PROTOCOL_HTTP_1_1 && dnsInfo != null) {
            // HTTP takes the HTTPS or HTTP strategy. The request goes by ip only when a strategy
            // exists and the network status helper asks for ip requests. Any other protocol, and
            // HTTP without DNS info, keeps no strategy.
            connStrategy = dnsInfo.getStrategyByType(isSsl() ? ConnType.HTTPS : ConnType.HTTP);
            ipRequest = connStrategy != null && NetworkStatusHelper.isIpRequest();
        }
        if (connStrategy != null && connStrategy.getIp() != null) {
            try {
                // The ip URL keeps the scheme and the path with its query, but swaps the host and
                // port for the strategy's. For example, https on host h with /a?b=1 and a strategy
                // on port 443 gives https, the strategy's ip, 443 and /a?b=1.
                ipUrl = new URL(origUrl.getProtocol(), connStrategy.getIp(), connStrategy.getPort(), origUrl.getFile());
            } catch (MalformedURLException e) {
                TBSdkLog.w(TAG, getSeqNo(), "[chooseStrategy] bad strategy " + connStrategy, e);
            }
        }
    }

    private static int portOf(URL url) {
        // A URL with no explicit port reports -1, so the scheme's default is used, such as 443 for
        // https.
        return url.getPort() > 0 ? url.getPort() : url.getDefaultPort();
    }

    public ParcelableRequest getRequest() {
        return request;
    }

    public URL getOrigUrl() {
        return origUrl;
    }

    /** the URL over the strategy's ip and port, null without a strategy */
    public URL getIpUrl() {
        return ipUrl;
    }

    public boolean isIpRequest() {
        // True only when an ip URL was actually built, whatever the flag says.
        return ipRequest && ipUrl != null;
    }

    public void setIpRequest(boolean ipRequest) {
        this.ipRequest = ipRequest;
    }

    public String getHost() {
        return origUrl.getHost();
    }

    public String getHostIp() {
        // Without a strategy, this is the host name, not an ip.
        return connStrategy != null ? connStrategy.getIp() : getHost();
    }

    public int getIntPort() {
        return connStrategy != null ? connStrategy.getPort() : portOf(origUrl);
    }

    public String getPort() {
        return String.valueOf(getIntPort());
    }

    public IConnStrategy getConnStrategy() {
        return connStrategy;
    }

    public DnsMgr.DnsInfo getDnsInfo() {
        return request.getDnsInfo();
    }

    public boolean isSsl() {
        return URLUtils.isHttpsUrl(origUrl.toString());
    }

    public String getMethod() {
        return request.getMethod();
    }

    public List<Header> getHeaders() {
        return request.getHeaders();
    }

    public String getUserAgent() {
        // Returns the first header named User-Agent, in any letter case.
        for (Header h : request.getHeaders()) {
            if ("User-Agent".equalsIgnoreCase(h.getName())) {
                return h.getValue();
            }
        }
        return null;
    }

    public byte[] getRequestBody() {
        return request.getBody();
    }

    public long getPostSize() {
        // Zero when there is no body.
        return request.getBody() == null ? 0 : request.getBody().length;
    }

    public int getConnectTimeout() {
        return request.getConnectTimeout();
    }

    public int getReadTimeout() {
        return request.getReadTimeout();
    }

    public String getSeqNo() {
        return request.getSeqNo();
    }

    public int getBizId() {
        return request.getBizId();
    }

    /** 1 when the app is in the background */
    public int getBackground() {
        return XState.isAppBackground() ? 1 : 0;
    }

    public ConnTypeEnum getConnType() {
        // Any protocol other than SPDY or ACCS counts as HTTP.
        return protocol == PROTOCOL_SPDY ? ConnTypeEnum.SPDY : protocol == PROTOCOL_ACCS ? ConnTypeEnum.ACCS : ConnTypeEnum.HTTP;
    }

    /** the strategy's connection type, else the protocol's name */
    public String getProtocolType() {
        return connStrategy != null ? connStrategy.getConnType().toString() : getConnType().name().toLowerCase();
    }

    public boolean getFollowRedirects() {
        return request.getFollowRedirects();
    }

    public boolean isAllowRedirect() {
        // With MAX_REDIRECT at 10, counts 0 to 9 allow another redirect.
        return currentRedirectTimes < MAX_REDIRECT;
    }

    public boolean isAllowRetry() {
        // With a retry time of 2, retries are allowed at counts 0 and 1; a retry time of 0 allows
        // none.
        return currentRetryTimes < request.getRetryTime();
    }

    public void increaseRetryTime() {
        currentRetryTimes++;
    }

    public void increaseRedirectTime() {
        currentRedirectTimes++;
    }

    public int getCurrentRetryTimes() {
        return currentRetryTimes;
    }

    public int getCurrentRedirectTimes() {
        return currentRedirectTimes;
    }

    /** Moves the request to a redirect's location; the strategies were for the old host. */
    public void updateRequest(URL location) {
        if (location == null) {
            return;
        }
        // The hosts are compared before origUrl is replaced. A new host makes the old DNS info
        // useless, so it is dropped, and the next strategy comes from the SPDY fallback or is left
        // empty.
        boolean sameHost = location.getHost().equalsIgnoreCase(origUrl.getHost());
        origUrl = location;
        request.setURL(location);
        if (!sameHost) {
            request.setDnsInfo(null);
        }
        // The retry and redirect counts are kept across the move.
        chooseStrategy();
    }

    public void writeBackStaticsState(StatisticData statisticData) {
        if (statisticData != null) {
            // A null statistic is ignored.
            statisticData.retryTime = currentRetryTimes;
            statisticData.redirectTime = currentRedirectTimes;
        }
    }

    /**
     * The TLS context of the request: the system's trust with the server time offset
     * ({@link ANetX509TrustManager}); a chain it refuses may still be accepted by the request's
     * {@link ISslCallback}. Null when it can't be made.
     */
    public SSLContext getSslContext(ICertificationValidate validate) {
        try {
            final X509TrustManager trust = new ANetX509TrustManager();
            final ISslCallback callback = request.getSslCallback();
            X509TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    trust.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    try {
                        trust.checkServerTrusted(chain, authType);
                    } catch (CertificateException e) {
                        // The callback is asked only after the standard check fails, and it gets
                        // the request's host name rather than the ip. When the callback is absent
                        // or declines, the original exception is thrown.
                        if (callback == null || !callback.onCertificateCheck(getHost(), chain)) {
                            throw e;
                        }
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return trust.getAcceptedIssuers();
                }
            };
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave those at the TLS defaults; only
            // server trust is replaced.
            context.init(null, new TrustManager[]{tm}, null);
            return context;
        } catch (Exception e) {
            TBSdkLog.e(TAG, getSeqNo(), "[getSslContext] failed", e);
            return null;
        }
    }
}
