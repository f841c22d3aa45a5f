/*
 * Serves a remote network interface by running each request as an ACCS-protocol task. asyncSend
 * does the core work: it wraps the request in an ACCS RequestConfig, starts an AccsTask and
 * returns that task's future. syncSend builds on it by blocking on the future. getConnection
 * builds on it by attaching a listener wrapper built around a connection delegate, which it then
 * returns.
 */
package anetwork.channel.accs;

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
import anetwork.channel.degrade.FutureResult;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.security.InvalidParameterException;

/**
 * Remote network implementation that sends requests over ACCS.
 */

public class AccsDelegate extends RemoteNetwork.Stub {
    private final static String TAG = "ANet.AccsDelegate";
    public AccsDelegate(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // SDK settings are initialized with the context when the delegate is built, before any
        // request can be sent through it.
        NetworkSdkSetting.init(context);
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) throws InvalidParameterException, RemoteException {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        NetworkResponse response = null;
        // No listener is passed, so the result arrives only through the returned future.
        ParcelableFuture future = asyncSend(request, null);

        // A timeout or any other exception is printed and the method returns null, so callers must
        // handle a null response.
        try {
            // wait up to 20 seconds for the response
            response = future.get(20000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        RequestConfig requestConfig = new RequestConfig(request, RequestConfig.PROTOCOL_ACCS);
        // The listener is handed to the task unchanged and is null when called from syncSend.
        AccsTask task = new AccsTask(requestConfig, null, null, listener);
        return new FutureResult(task.async());
    }

    @Override
    public Connection getConnection(ParcelableRequest request) throws RemoteException {
         dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
    	 ConnectionDelegate connDelegate = new ConnectionDelegate();
         ParcelableNetworkListenerWrapper listenerWrapper = new ParcelableNetworkListenerWrapper(connDelegate, null, null);
         // The future is attached only after asyncSend returns, so the delegate comes back already
         // tied to its running request.
         connDelegate.setFuture(asyncSend(request, listenerWrapper));
         return connDelegate;
    }
}
