package org.android.spdy;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the tnet SPDY library (org.android.spdy; a native library in the real SDK), which
 * is not there: see {@link SpdyAgent}.
 */
public class SpdyRequest {

    private final URL url;
    private final String method;
    private final RequestPriority priority;
    private final int readTimeout;
    private final int connectTimeout;
    private final Map<String, String> headers = new HashMap<String, String>();
    private String domain;

    public SpdyRequest(URL url, String method, RequestPriority priority, int readTimeout, int connectTimeout) {
        this.url = url;
        this.method = method;
        this.priority = priority;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain != null ? domain : url.getHost();
    }

    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public URL getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }
}
