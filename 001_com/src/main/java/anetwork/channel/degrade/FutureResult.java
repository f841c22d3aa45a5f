/*
 * Stands in as the future for one request whose underlying future can be replaced while it is
 * pending, as when a SPDY send is retried over HTTP. Every call goes to the current delegate and
 * yields false or null when there is none. A refresh sets a flag that makes a pending get wait a
 * second time on the new delegate.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import mtopsdk.common.util.TBSdkLog;

public class FutureResult extends ParcelableFuture.Stub {
    private static final String TAG = "ANet.FutureResult";
    public ParcelableFuture delegate;
    /**
     * Written by the thread that refreshes the delegate and read by the thread blocked in get, so
     * it is volatile to keep the change visible.
     */
    volatile boolean delegateRefreshed = false;

    public FutureResult(ParcelableFuture delegate) {
        this.delegate = delegate;
    }

    public void setDelegate(ParcelableFuture delegate) {
        this.delegate = delegate;
    }

    public void refreshDelegate(ParcelableFuture delegate) {
        TBSdkLog.i(TAG, "[refreshDelegate]");
        delegateRefreshed = true;
        setDelegate(delegate);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean result = false;
        if (delegate != null) {
            try {
                // Only the current delegate is cancelled. A delegate set by a later refresh starts
                // uncancelled.
                result = delegate.cancel(mayInterruptIfRunning);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean isCancelled() {
        boolean result = false;
        if (delegate != null) {
            try {
                result = delegate.isCancelled();
            } catch (Exception e) {

            }
        }
        return result;
    }

    @Override
    public boolean isDone() {
        boolean result = false;
        if (delegate != null) {
            try {
                result = delegate.isDone();
            } catch (Exception e) {

            }
        }
        return result;
    }

    @Override
    public NetworkResponse get(long timeout) throws RemoteException {
        NetworkResponse response = null;
        if (delegate != null) {
            response = delegate.get(timeout);
            // the delegate was replaced by a degraded request; wait for the new one
            if (delegateRefreshed) {
                // The flag is cleared before the recursive call, so that call returns the new
                // delegate's response unless yet another refresh happens meanwhile.
                delegateRefreshed = false;
                response = get(timeout);
            }
        }
        return response;
    }

}
