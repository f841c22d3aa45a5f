package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The future of a request sent through a {@link RemoteNetwork}.
 */
public interface ParcelableFuture extends IInterface {

    boolean cancel(boolean mayInterruptIfRunning) throws RemoteException;

    boolean isCancelled() throws RemoteException;

    boolean isDone() throws RemoteException;

    /** @param timeout ms */
    NetworkResponse get(long timeout) throws RemoteException;

    abstract class Stub extends Binder implements ParcelableFuture {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
