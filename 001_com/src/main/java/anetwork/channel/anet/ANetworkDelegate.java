/*
 * Sends requests on the SPDY path by building, for each call, an ATask over a RequestConfig with
 * the SPDY protocol. The blocking send passes no listener. The connection form starts an
 * asynchronous send whose listener feeds a ConnectionDelegate.
 */
package anetwork.channel.anet;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.aidl.adapter.ConnectionDelegate;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;

/**
 * SPDY 网络服务: every request becomes an {@link ATask} on the SPDY engine.
 */
public class ANetworkDelegate extends RemoteNetwork.Stub {

    public ANetworkDelegate(Context context) {
        // The SDK settings are initialised with the context before any request is built.
        NetworkSdkSetting.init(context);
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) throws RemoteException {
        return (NetworkResponse) buildTask(request, null).sync();
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) throws RemoteException {
        return buildTask(request, listener).async();
    }

    @Override
    public Connection getConnection(ParcelableRequest request) throws RemoteException {
        ConnectionDelegate connDelegate = new ConnectionDelegate();
        // With no handler and no context, the delegate's callbacks run on whichever thread the
        // task reports from.
        ParcelableNetworkListenerWrapper listenerWrapper = new ParcelableNetworkListenerWrapper(connDelegate, null, null);
        // The future is attached only after the send has started, so a cancel that arrives before
        // this line does nothing.
        connDelegate.setFuture(asyncSend(request, listenerWrapper));
        return connDelegate;
    }

    private ATask buildTask(ParcelableRequest request, ParcelableNetworkListener listener) {
        return new ATask(new RequestConfig(request, RequestConfig.PROTOCOL_SPDY), null, null, listener);
    }
}
