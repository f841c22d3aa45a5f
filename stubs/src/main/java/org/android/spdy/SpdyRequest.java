package org.android.spdy;

import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the tnet SPDY library (org.android.spdy; a native library in the real SDK), which
 * is not there: see {@link SpdyAgent}.
 */
public class SpdyRequest {

    private final URL url;
    private String domain;

    /** Only the url is kept: the request is never sent. */
    public SpdyRequest(URL url, String method, RequestPriority priority, int readTimeout, int connectTimeout) {
        this.url = url;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain != null ? domain : url.getHost();
    }

    public void addHeaders(Map<String, String> headers) {
    }
}
