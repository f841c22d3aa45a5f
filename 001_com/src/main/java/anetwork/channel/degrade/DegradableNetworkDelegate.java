/*
 * Routes each request either to the plain HTTP stack or to the SPDY stack, and retries a SPDY
 * request over HTTP when the SPDY side reports a degrade. The proxy state, the SPDY switch and
 * DegradeHelper's cache decide the route. A SPDY send returns a FutureResult whose inner future is
 * swapped for the HTTP one on degrade, so callers keep one handle. The synchronous and connection
 * entry points both go through asyncSend.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.RemoteException;
import android.webkit.URLUtil;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.aidl.adapter.ConnectionDelegate;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import anetwork.channel.anet.ANetworkDelegate;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.http.HttpNetworkDelegate;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.policy.SpdyErrorCache;
import anetwork.channel.session.SessionUtil;
import anetwork.channel.util.CommonNetworkListener;
import anetwork.channel.util.URLUtils;

import java.net.URL;

import mtopsdk.common.util.TBSdkLog;

/**
 * Spdy与Http之间的降级策略
 */
public class DegradableNetworkDelegate extends RemoteNetwork.Stub {

    protected static final String TAG = "ANet.DegradableNetworkDegate";

    /**
     * Index 0 holds the HTTP stack and index 1 the SPDY stack, read through getHttpNetwork and
     * getANetwork.
     */
    RemoteNetwork.Stub[] networks;

    public DegradableNetworkDelegate(Context context) {
        networks = new RemoteNetwork.Stub[2];
        networks[0] = new HttpNetworkDelegate(context);
        networks[1] = new ANetworkDelegate(context);
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) {
        NetworkResponse response = null;
        ParcelableFuture future = asyncSend(request, null);
        try {
            // Waits at most 20000 ms. A timeout or any exception is only printed, so the caller
            // gets null instead of an error.
            response = future.get(20000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) {
        URL url = request.getURL();
        // The DNS result is stored on the request before routing, because DegradeHelper's decision
        // below also takes it.
        DnsMgr.DnsInfo dnsInfo = DnsMgr.getDnsInfo(url);
        request.setDnsInfo(dnsInfo);
        boolean isHttps = URLUtils.isHttpsUrl(url.toString());

        ParcelableFuture result = null;
        // A proxy or a disabled SPDY switch sends everything over HTTP without consulting the
        // degrade cache.
        if (NetworkStatusHelper.isProxy() || !SessionUtil.getIsSpdyEnable()) {//proxy或开关被关闭
            TBSdkLog.i(TAG, request.getSeqNo(), "[asyncSend]当前网络存在Proxy或spdy开关被关闭, 直接走HTTP");
            result = sendByHttp(request, listener);
        } else if (DegradeHelper.isSpdyNeedDegrade(request.getURL(), isHttps, dnsInfo)) {//SPDY直接降级HTTP
            TBSdkLog.i(TAG, request.getSeqNo(), "[asyncSend]SPDY to HTTP");
            result = sendByHttp(request, listener);
        } else {
            result = sendBySpdy(request, listener);
        }
        return result;
    }

    /**
     * Any failure of the HTTP stack is logged and yields a null future.
     */
    private ParcelableFuture sendByHttp(ParcelableRequest request, ParcelableNetworkListener listener) {
        ParcelableFuture future = null;
        try {
            future = getHttpNetwork().asyncSend(request, listener);
        } catch (Throwable e) {
            TBSdkLog.w(TAG, "http asyncSend failed:", e);
        }
        return future;
    }

    /**
     * The wrapping listener intercepts onDegrade, so a SPDY failure starts the HTTP retry. The
     * retry's future then replaces the SPDY one inside the returned FutureResult.
     */
    private FutureResult sendBySpdy(final ParcelableRequest request, final ParcelableNetworkListener listener) {
        TBSdkLog.i(TAG, request.getSeqNo(), "send request by SPDY.");
        final FutureResult result = new FutureResult(null);
        ParcelableNetworkListener l = new CommonNetworkListener(listener) {
            @Override
            protected void initState() {
                super.initState();
                // Adds a flag bit on top of the state set by CommonNetworkListener.
                state |= 0x08;
            }

            @Override
            public boolean onDegrade(int errorCode, String url, String ip, int port) throws RemoteException {
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, "[sendBySpdy]onDegrade errorCode=" + errorCode);
                }
                return degrade(errorCode, url, ip, port, request, listener, result);
            }
        };
        ParcelableFuture aresult = null;
        try {
            aresult = getANetwork().asyncSend(request, l);
        } catch (Throwable e) {
            TBSdkLog.w(TAG, "[sendBySpdy]spdy asyncSend failed:", e);
        }
        // The delegate is set even when the SPDY send threw. In that case the FutureResult holds
        // null until a degrade refreshes it.
        result.setDelegate(aresult);
        return result;
    }

    /**
     * Records the error code against the URL reported by the callback, then retries over HTTP. It
     * always returns true to the SPDY side.
     */
    private boolean degrade(int errorCode, String url, String ip, int port, ParcelableRequest request, ParcelableNetworkListener listener,
                            FutureResult result) {
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            String urlStr = String.valueOf(request.getURL());
            TBSdkLog.i(TAG, request.getSeqNo(), "执行降级逻辑，errorCode=" + errorCode + ", ip=" + ip + ", port=" + port + ", url=" + urlStr);
        }
        URL u = request.getURL();
        boolean isHttps = URLUtil.isHttpsUrl(u.toString());
        SpdyErrorCache.setError(url, errorCode);
        degradeSpdyToHttp(request, listener, result, url, ip, port, isHttps, errorCode);
        return true;
    }

    private void degradeSpdyToHttp(ParcelableRequest request, ParcelableNetworkListener listener, FutureResult result, final String url,
                                   String ip, int port, boolean isHttps, final int errorCode) {
        TBSdkLog.i(TAG, request.getSeqNo(), "SPDY => HTTP");
        // Two codes mark the URL as degraded and turn the global degrade switch on before the
        // retry is sent. For them the caller's own listener gets the HTTP events unchanged.
        boolean degradeDirectly = errorCode == -2030
                || errorCode == -2031;

        if(degradeDirectly){
            TBSdkLog.i(TAG, "SPDY直接降级，不允许恢复");
            DegradeHelper.saveSpdyDegradeCache(url);
            DegradeHelper.setSpdyDegradeSwitch(true);
        }

        request.setIsRequestDegrade(true);
        // For other codes the URL is cached as degraded only after the HTTP retry reports a
        // response code of 0 or more. The wrapped listener then still forwards the code to the
        // caller.
        ParcelableFuture hresult = sendByHttp(request, degradeDirectly ? listener : new CommonNetworkListener(listener) {
            @Override
            public boolean onResponseCode(int code, ParcelableHeader header, ParcelableObject context) throws RemoteException {
                if (code >= 0) {
                    TBSdkLog.i(TAG, "HTTP重试成功，降级");
                    DegradeHelper.saveSpdyDegradeCache(url);
                }
                return super.onResponseCode(code, header, context);
            }
        });
        // This also sets the refreshed flag, so a get already waiting on the SPDY future goes on
        // to wait for this HTTP future.
        result.refreshDelegate(hresult);
    }

    private RemoteNetwork.Stub getHttpNetwork() {
        return networks[0];
    }

    private RemoteNetwork.Stub getANetwork() {
        return networks[1];
    }

    /**
     * The wrapper listener feeds the response events into the ConnectionDelegate. The future from
     * asyncSend is attached to it, so the returned connection reflects whichever stack the request
     * took.
     */
    @Override
    public Connection getConnection(ParcelableRequest request) throws RemoteException {
        ConnectionDelegate connDelegate = new ConnectionDelegate();
        ParcelableNetworkListenerWrapper listenerWrapper = new ParcelableNetworkListenerWrapper(connDelegate, null, null);
        connDelegate.setFuture(asyncSend(request, listenerWrapper));
        return connDelegate;
    }

}
