/*
 * Serves RemoteNetwork binder calls by turning each ParcelableRequest into an HTTP/1.1
 * RequestConfig and running it as an HttpTask. syncSend runs the task on the calling thread and
 * returns its NetworkResponse. asyncSend hands it to the task's thread pool and returns a future.
 * getConnection builds on asyncSend so the caller gets a Connection object instead of a bare
 * future.
 */
package anetwork.channel.http;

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

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.security.InvalidParameterException;

public class HttpNetworkDelegate extends RemoteNetwork.Stub {
    private static final String TAG = "ANet.HttpNetworkDelegate";

    public HttpNetworkDelegate(Context context){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Passes the context to NetworkSdkSetting.init before any task is built by this delegate.
        NetworkSdkSetting.init(context);
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) throws InvalidParameterException, RemoteException {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        HttpTask task = buildTask(request, null);
        NetworkResponse response = task.sync();
        return response;
    }

    /**
     * 构建Http Task
     */
    private HttpTask buildTask(ParcelableRequest request, ParcelableNetworkListener listener) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        // Every task built here uses HTTP/1.1 with a null callback extra and handler; only the
        // listener differs, and syncSend passes null for it.
        RequestConfig config = new RequestConfig(request, RequestConfig.PROTOCOL_HTTP_1_1);
        HttpTask task = new HttpTask(config, null, null, listener);
        return task;
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        HttpTask task = buildTask(request, listener);
        return task.async();
    }

    @Override
    public Connection getConnection(ParcelableRequest request) throws RemoteException {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        ConnectionDelegate connDelegate = new ConnectionDelegate();
        // connDelegate is both the listener target, through the wrapper, and the holder of the
        // future from asyncSend, so the returned Connection is tied to the task started just
        // below.
        ParcelableNetworkListenerWrapper listenerWrapper = new ParcelableNetworkListenerWrapper(connDelegate, null, null);
        connDelegate.setFuture(this.asyncSend(request, listenerWrapper));
        return connDelegate;
    }
}
