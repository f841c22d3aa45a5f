/*
 * Wraps one of three underlying network channels, chosen once in the constructor, behind
 * synchronous GET and POST helpers. Every public request method funnels into sendRequest. It calls
 * buildRequest to turn the URL, header map, optional body bytes, redirect flag, retry count,
 * method and optional SSL callback into a request. It then sends that request on the delegate and
 * blocks for the response. A null response is reported as a network exception statistic before
 * being returned, and the two static helpers do not touch the delegate.
 */
package mtopsdk.ncache;

import android.content.Context;

import anetwork.channel.Header;
import anetwork.channel.IBodyHandler;
import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.anet.ANetwork;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.BasicHeader;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;
import anetwork.channel.ssl.ISslCallback;
import anetwork.channel.stat.NetworkStat;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.ncache.util.Escape;

/**
 * 网络处理类，屏蔽了Http和Spdy的处理逻辑
 */
public class CacheNetwork {

    private static final String    TAG                              = "ANet.CacheNetwork";
    /**
     * Set once by the constructor and used for every send; sendRequest logs and returns null if it
     * is null.
     */
    Network                        delegateNetwork                  = null;

    /**
     * Uses the degradable channel by default.
     */
    public CacheNetwork(Context context) {
        this(context, NetworkType.degrage);
    }

    /**
     * Selects the delegate channel: http maps to HttpNetwork, spdy to ANetwork, degrage to
     * DegradableNetwork.
     */
    public enum NetworkType {
        http,
        spdy,
        degrage;
    }

    public CacheNetwork(Context context, NetworkType type) {
        // A null type is treated as degrage, so the switch never receives null and cannot throw a
        // NullPointerException on it.
        NetworkType netType = (type == null) ? NetworkType.degrage : type;
        switch (netType) {
            case http:
                this.delegateNetwork = new HttpNetwork(context);
                break;
            case spdy:
                this.delegateNetwork = new ANetwork(context);
                break;
            case degrage:
                this.delegateNetwork = new DegradableNetwork(context);
                break;
            default:
                this.delegateNetwork = new DegradableNetwork(context);
                break;
        }
    }

    /**
     * 封装的方法，发起GET请求
     *
     * @param url
     * @param headMap
     * @param followRedirects
     * @param useCaches
     * @param retryTime
     * @return
     */
    public Response get(String url, Map<String, String> headMap, boolean followRedirects,
                        boolean useCaches, int retryTime) {
        // Passes no body and no SSL callback; the caller's retry count is used as given.
        return sendRequest(url, headMap, null, followRedirects, useCaches, retryTime, "GET", null);
    }

    /**
     * 封装的方法，发起GET请求
     * 与上面不同的是增加了参数sslCallback，在请求过程中，需要进行https的ssl的check,再由该参数的回调方法返回验证结果
     * @param url
     * @param headMap
     * @param followRedirects
     * @param useCaches
     * @param retryTime
     * @param ssl
     * @return
     */
    public Response gets(String url, Map<String, String> headMap, boolean followRedirects,
                        boolean useCaches, int retryTime,ISslCallback ssl) {
        return sendRequest(url, headMap, null, followRedirects, useCaches, retryTime, "GET", ssl);
    }

    /**
     * 封装的方法，发起POST请求
     *
     * @param url
     * @param headMap
     * @param data
     * @param followRedirects
     * @param useCaches
     * @return
     */
    public Response post(String url, Map<String, String> headMap, byte[] data,
                         boolean followRedirects, boolean useCaches) {
        // POST always uses a fixed retry count of 3, unlike get, which takes it from the caller.
        return sendRequest(url, headMap, data, followRedirects, useCaches, 3, "POST", null);
    }
    /**
     * 封装的方法，发起POST请求
     * 与上面不同的是增加了参数sslCallback，在请求过程中，需要进行https的ssl的check,再由该参数的回调方法返回验证结果
     * @param url
     * @param headMap
     * @param data
     * @param followRedirects
     * @param useCaches
     * @param ssl
     * @return
     */
    public Response posts(String url, Map<String, String> headMap, byte[] data,
                         boolean followRedirects, boolean useCaches,ISslCallback ssl) {
        return sendRequest(url, headMap, data, followRedirects, useCaches, 3, "POST", ssl);
    }

    /**
     * 底层方法，构造Request并交给delegateNetwork同步发送
     *
     * @param url
     * @param headMap
     * @param data
     * @param followRedirects
     * @param useCaches
     * @param retryTime
     * @return
     */
    private Response sendRequest(String url, Map<String, String> headMap, byte[] data,
                                 boolean followRedirects, boolean useCaches, int retryTime,
                                 String method,ISslCallback ssl) {
        // buildRequest never returns null; if the URL cannot be parsed the request simply has no
        // URL set, which is why the host lookup below checks for null.
        Request aRequest = buildRequest(url, headMap, data, followRedirects, retryTime, method,ssl);
        Response response = null;
        if (this.delegateNetwork != null) {
            // Blocks until the delegate returns; the second argument is passed as null.
            response = this.delegateNetwork.syncSend(aRequest, null);
            if (response == null) {
                try {
                    // 假如返回null，未异常，那么要以-251异常码上传UT
                    String host = aRequest.getURL() == null ? "" : aRequest.getURL().getHost();
                    // The statistics argument map is built from a message naming the URL; if the
                    // map comes back null, nothing is reported.
                    Map<String, String> commitMap = StatisticsUtil.getArgsMap("Request returns null for url: " + url, null);
                    if (commitMap != null) {
                        commitMap.put("resultCode", String.valueOf(-251));
                        commitMap.put("exceptionType", "rt");
                        commitMap.put("host", host);
                        Statistics.commitNetworkException(commitMap);
                    }
                } catch (Throwable e) {
                    // Any failure while reporting is only logged, so a reporting problem never
                    // replaces the null response returned to the caller.
                    TBSdkLog.e( TAG, "UT error.", e);
                }
            }
        }
        else {
            TBSdkLog.e( TAG, "delegate network error");
        }
        return response;
    }


    private Request buildRequest(String url, Map<String, String> headMap, final byte[] data,
                                 boolean followRedirects, int retryTime, String method,ISslCallback ssl) {
        RequestImpl aRequest = new RequestImpl();
        try {
            // The URL first goes through Escape.tryDecodeUrl; a MalformedURLException leaves the
            // request URL unset and is only logged.
            String newUrl = Escape.tryDecodeUrl(url);
            aRequest.setUrL(new URL(newUrl));
        }
        catch (MalformedURLException e) {
            TBSdkLog.e( TAG, "url", e);
        }
        if (headMap != null) {
            // Each map entry becomes one header, so this map cannot carry two headers with the
            // same name.
            ArrayList<Header> headers = new ArrayList<Header>();
            for (String key : headMap.keySet()) {
                headers.add(new BasicHeader(key, headMap.get(key)));
            }
            aRequest.setHeaders(headers);
        }
        if (data != null) {
            // Streams the body from the data array: each read copies the next chunk into the
            // caller's buffer and advances currentIndex. Example: for 10 bytes and a buffer of 4,
            // reads return 4, 4, then 2, and the third read marks completion because 4 > 2. If the
            // remaining bytes exactly fill the buffer, completion is only set on the following
            // read, which copies 0 bytes.
            IBodyHandler bodyHandler = new IBodyHandler() {
                //true 剩余数据长度小于byte数组长度或者异常情况
                boolean isCompleted  = false;

                // Offset into data of the next byte to copy; it only grows and never exceeds
                // data.length, because each copy is capped at the remaining byte count.
                int     currentIndex = 0;


                public boolean isCompleted() {
                    return isCompleted;
                }

                public int read(byte[] buffer) {
                    int copuSize = 0;
                    if (buffer != null) {
                        int bytesTotal = data.length - currentIndex;
                        if (buffer.length > bytesTotal) {
                            copuSize = bytesTotal;
                        } else {
                            copuSize = buffer.length;
                        }
                        System.arraycopy(data, currentIndex, buffer, 0, copuSize);
                        currentIndex += copuSize;
                        if (buffer.length > bytesTotal) {
                            isCompleted = true;
                        }
                    } else {
                        // A null buffer ends the body at once and reports 0 bytes copied.
                        TBSdkLog.e(TAG,"IBodyHandler read() callback param data is null ");
                        isCompleted = true;
                    }
                    return copuSize;
                }
            };
            aRequest.setBodyHandler(bodyHandler);
        }
        aRequest.setFollowRedirects(followRedirects);
        aRequest.setRetryTime(retryTime);
        aRequest.setMethod(method);
        // The SSL callback may be null, as it is for get and post.
        aRequest.setSslCallback(ssl);
        return aRequest;
    }


    /**
     * Returns true for any host, including null; the argument is not read.
     */
    public static boolean isSupportSpdy(String host) {
        return true;
    }

    public static void resetStat(String token) {
        // Resets the shared network statistics for the given token through the NetworkStat
        // singleton, independent of the delegate.
        NetworkStat.getNetworkStat().reset(token);
    }

}
