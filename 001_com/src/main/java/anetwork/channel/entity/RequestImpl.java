/*
 * Holds the settings of one request in mutable fields with defaults and hands them out through the
 * Request interface, with no checks beyond null handling. The string constructor parses the URL,
 * setMethod normalises case, and the header list is shared with callers rather than copied.
 */
package anetwork.channel.entity;

import anetwork.channel.Header;
import anetwork.channel.IBodyHandler;
import anetwork.channel.Request;
import anetwork.channel.ssl.ISslCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络请求: GET by default, following redirects, with cookies, two retries and 10 s / 15 s
 * connect and read timeouts.
 */
public class RequestImpl implements Request {

    private static final String TAG = "ANet.RequestImpl";

    private URL url;
    private String method = "GET";
    /**
     * Never null: it starts empty and setHeaders replaces a null argument, so addHeader can always
     * append.
     */
    private List<Header> headers = new ArrayList<Header>();
    private IBodyHandler bodyHandler;
    /**
     * Kept as given; setRetryTime accepts any int, including zero or negative values.
     */
    private int retryTime = 2;
    private boolean followRedirects = true;
    private ISslCallback sslCallback;
    /**
     * Zero until setBizId is called.
     */
    private int bizId;
    private boolean cookieEnabled = true;
    private int connectTimeout = 10000;
    private int readTimeout = 15000;

    public RequestImpl() {
    }

    public RequestImpl(URL url) {
        this.url = url;
    }

    /** A malformed URL leaves the request without one. */
    public RequestImpl(String url) {
        try {
            // A null string gives a null URL without logging; only a parse failure reaches the
            // catch.
            this.url = url == null ? null : new URL(url);
        } catch (MalformedURLException e) {
            // The field stays null here, so getURL returns null for input such as "not a url".
            TBSdkLog.e(TAG, "bad url " + url, e);
        }
    }

    @Override
    public URL getURL() {
        return url;
    }

    @Override
    public void setUrL(URL url) {
        this.url = url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        // Null keeps the current method; otherwise it is upper-cased, so "post" is stored and
        // later returned as "POST".
        if (method != null) {
            this.method = method.toUpperCase();
        }
    }

    @Override
    public List<Header> getHeaders() {
        // Returns the live list, so changes the caller makes to it alter this request's headers.
        return headers;
    }

    @Override
    public void setHeaders(List<Header> headers) {
        // A non-null list is kept as the same object, not copied, so later addHeader calls append
        // to the caller's list.
        this.headers = headers == null ? new ArrayList<Header>() : headers;
    }

    @Override
    public void addHeader(String name, String value) {
        // Appends without looking for an existing name, so the same name can appear more than once
        // in the list.
        headers.add(new BasicHeader(name, value));
    }

    @Override
    public IBodyHandler getBodyHandler() {
        return bodyHandler;
    }

    @Override
    public void setBodyHandler(IBodyHandler bodyHandler) {
        this.bodyHandler = bodyHandler;
    }

    @Override
    public int getRetryTime() {
        return retryTime;
    }

    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public boolean getFollowRedirects() {
        return followRedirects;
    }

    @Override
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    @Override
    public ISslCallback getSslCallback() {
        return sslCallback;
    }

    @Override
    public void setSslCallback(ISslCallback sslCallback) {
        this.sslCallback = sslCallback;
    }

    @Override
    public int getBizId() {
        return bizId;
    }

    @Override
    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    @Override
    public boolean isCookieEnabled() {
        return cookieEnabled;
    }

    @Override
    public void setCookieEnabled(boolean cookieEnabled) {
        this.cookieEnabled = cookieEnabled;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
