/*
 * Mutable description of one request. ParcelableRequest reads each property once when it is built,
 * so setters called after that do not change what is sent.
 */
package anetwork.channel;

import anetwork.channel.ssl.ISslCallback;

import java.net.URL;
import java.util.List;

/**
 * 网络请求
 */
public interface Request {

    URL getURL();

    void setUrL(URL url);

    String getMethod();

    void setMethod(String method);

    List<Header> getHeaders();

    void setHeaders(List<Header> headers);

    void addHeader(String name, String value);

    /**
     * The body handler is drained fully into a byte array when a ParcelableRequest is built from
     * this request.
     */
    IBodyHandler getBodyHandler();

    void setBodyHandler(IBodyHandler bodyHandler);

    int getRetryTime();

    void setRetryTime(int retryTime);

    boolean getFollowRedirects();

    void setFollowRedirects(boolean followRedirects);

    ISslCallback getSslCallback();

    void setSslCallback(ISslCallback sslCallback);

    int getBizId();

    void setBizId(int bizId);

    boolean isCookieEnabled();

    void setCookieEnabled(boolean cookieEnabled);

    int getConnectTimeout();

    void setConnectTimeout(int connectTimeout);

    int getReadTimeout();

    void setReadTimeout(int readTimeout);
}
