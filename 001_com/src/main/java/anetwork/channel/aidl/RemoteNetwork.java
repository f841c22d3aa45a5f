/*
 * Declares the binder service that sends a ParcelableRequest in three ways: blocking for a
 * NetworkResponse, asynchronously with a listener and a future, or as a Connection read on demand.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 网络服务接口 (a binder interface; the SDK uses it in its own process).
 */
public interface RemoteNetwork extends IInterface {

    NetworkResponse syncSend(ParcelableRequest request) throws RemoteException;

    ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) throws RemoteException;

    Connection getConnection(ParcelableRequest request) throws RemoteException;

    /**
     * asBinder returns the stub itself, the usual binder arrangement for an in-process object.
     */
    abstract class Stub extends Binder implements RemoteNetwork {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
