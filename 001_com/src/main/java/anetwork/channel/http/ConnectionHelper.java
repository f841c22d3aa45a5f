/*
 * Performs one HTTP attempt for a request configuration: it opens a connection (through the proxy
 * from NetworkSdkSetting when one is set), applies timeouts, method, TLS settings, headers and
 * cookies, sends any body, then reads status and headers. Response cookies are stored before the
 * redirect check, and a redirect returns early. Otherwise the code goes to statistics and repeater
 * first, and the body is then streamed to the repeater chunk by chunk. Failures become error codes
 * on the returned Result, whose flags tell the caller what to do next.
 */
package anetwork.channel.http;

import anetwork.channel.Header;
import anetwork.channel.NetworkErrorConstant;
import anetwork.channel.anet.ResponseHelper;
import anetwork.channel.bytes.ByteArray;
import anetwork.channel.cookie.CookieManager;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Result;
import anetwork.channel.statist.Statistics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import mtopsdk.common.util.TBSdkLog;

/**
 * HTTP 连接: one attempt of a request over HttpURLConnection, to the strategy's ip when the
 * request is an ip request. It reports the response to the statistics and the repeater and says
 * whether the task should follow a redirect (the config is then moved to the location), retry, or
 * retry on the host name after a failed ip request.
 */
class ConnectionHelper {

    private static final String TAG = "ANet.ConnectionHelper";
    private static final int CHUNK_SIZE = 8192;

    /**
     * Returns a Result whose httpCode is either the HTTP status or a NetworkErrorConstant code;
     * this method sets at most one of needRedirect, needRetry and forceRetry.
     */
    static Result connect(final RequestConfig config, Repeater repeater, Statistics statistics) {
        Result result = new Result();
        boolean ipRequest = config.isIpRequest();
        // An ip request connects to the resolved address, while the original host name is still
        // sent in the Host header and used for the certificate check below.
        URL url = ipRequest ? config.getIpUrl() : config.getOrigUrl();
        HttpURLConnection conn = null;
        statistics.onStarted();
        try {
            HttpProxy proxy = NetworkSdkSetting.getHttpProxy();
            conn = (HttpURLConnection) (proxy != null ? url.openConnection(proxy.proxy) : url.openConnection());
            if (proxy != null && proxy.authAccount != null) {
                conn.setRequestProperty("Proxy-Authorization", proxy.getBasicAuthorization());
            }
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            // Redirects are handled here rather than by HttpURLConnection, so cookies from each
            // hop are stored and the config is moved to the new location.
            conn.setInstanceFollowRedirects(false);
            String method = config.getMethod();
            // Any other method falls back to GET, so "PATCH" would be sent as GET.
            conn.setRequestMethod("POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method)
                    || "HEAD".equals(method) ? method : "GET");
            if (conn instanceof HttpsURLConnection) {
                SSLContext sslContext = config.getSslContext(null);
                if (sslContext != null) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                }
                // The certificate is checked against the request's host name rather than the IP
                // address in the URL.
                if (ipRequest) {
                    ((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(config.getHost(), session);
                        }
                    });
                }
            }
            if (ipRequest) {
                conn.setRequestProperty("Host", config.getHost());
            }
            for (Header header : config.getHeaders()) {
                // Headers with a null name or value are skipped instead of failing the request.
                if (header != null && header.getName() != null && header.getValue() != null) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            if (config.getRequest().isCookieEnabled()) {
                // Cookies are looked up by the original URL, so an ip request still gets the
                // host's cookies.
                String cookie = CookieManager.getCookie(config.getOrigUrl().toString());
                if (cookie != null) {
                    conn.addRequestProperty("Cookie", cookie);
                }
            }
            statistics.onDnsed();
            if (statistics.isNeedTrace()) {
                statistics.onTraceRequest(conn, config);
            }
            byte[] body = config.getRequestBody();
            // A body is written only for POST, PUT and DELETE; for GET or HEAD it is dropped.
            if (("POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method)) && body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                // getOutputStream has already connected, so the connected time is recorded before
                // the body is written.
                statistics.onConnected();
                out.write(body);
                out.close();
                statistics.onPosted();
            } else {
                conn.connect();
                statistics.onConnected();
            }
            int code = conn.getResponseCode();
            result.httpCode = code;
            result.header = headersOf(conn);
            // Stored before the redirect check, so Set-Cookie headers on a 3xx response are kept.
            ResponseHelper.storeCookies(config.getOrigUrl().toString(), result.header, config.getSeqNo());
            URL location = config.getFollowRedirects() ? ResponseHelper.tryGetRedirectLocation(config, code, result.header) : null;
            if (location != null) {
                TBSdkLog.i(TAG, config.getSeqNo(), "[connect] redirect to " + location);
                config.updateRequest(location);
                result.needRedirect = true;
                // No body is read and no response code is reported for this hop; the caller sees
                // needRedirect with the config already pointing at the new location.
                return result;
            }
            statistics.onResponseCode(code, result.header);
            repeater.onResponseCode(code, result.header);
            result.out = readBody(conn, code, result, repeater, statistics);
        } catch (SSLException e) {
            TBSdkLog.w(TAG, config.getSeqNo(), "[connect] ssl error " + url, e);
            result.httpCode = NetworkErrorConstant.API_SSL_CERTIFICATE_ERROR;
            statistics.onException(result.httpCode, "SSL error", e);
        } catch (IOException e) {
            TBSdkLog.w(TAG, config.getSeqNo(), "[connect] io error " + url, e);
            result.httpCode = e instanceof SocketTimeoutException ? NetworkErrorConstant.API_REQUEST_TIMEOUT
                    : NetworkErrorConstant.API_NETWORK_ERROR;
            if (e instanceof SocketTimeoutException) {
                statistics.onSocketTimeout(url);
            }
            statistics.onException(result.httpCode, String.valueOf(e), e);
            // A failed ip request is retried on the host name: clearing the ip flag makes the next
            // call use the original URL.
            if (ipRequest) {
                config.setIpRequest(false);
                result.forceRetry = true;
            } else {
                result.needRetry = true;
            }
        } finally {
            if (conn != null) {
                // Runs on every path, including the early redirect return.
                conn.disconnect();
            }
        }
        return result;
    }

    /** The response headers without the status line, which HttpURLConnection gives under a null name. */
    private static Map<String, List<String>> headersOf(HttpURLConnection conn) {
        Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() != null) {
                headers.put(e.getKey(), e.getValue());
            }
        }
        return headers;
    }

    private static byte[] readBody(HttpURLConnection conn, int code, Result result, Repeater repeater, Statistics statistics)
            throws IOException {
        // Codes 400 and above are read from the error stream, since getInputStream throws for
        // them.
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getErrorStream can return null when there is no body; the result is then an empty array
        // with zero bytes reported.
        if (in == null) {
            statistics.onDataFinished(0);
            return out.toByteArray();
        }
        if (ResponseHelper.parseContentEncoding(result.header)) {
            in = new GZIPInputStream(in);
        }
        int total = ResponseHelper.parseBodyLength(result.header);
        int index = 0;
        try {
            byte[] buf = new byte[CHUNK_SIZE];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (index == 0) {
                    statistics.onDataFirstReceived();
                }
                // Chunks are numbered from 1: a 20000-byte body arriving in full 8192-byte reads
                // gives chunks 1, 2 and 3 of 8192, 8192 and 3616 bytes.
                index++;
                out.write(buf, 0, n);
                // Copied out because buf is overwritten by the next read.
                byte[] chunk = new byte[n];
                System.arraycopy(buf, 0, chunk, 0, n);
                repeater.onDataReceiveSize(index, total, new ByteArray(chunk, n));
            }
        } finally {
            in.close();
        }
        // Reports the size after decoding, which for a gzip body is the uncompressed size.
        statistics.onDataFinished(out.size());
        return out.toByteArray();
    }
}
