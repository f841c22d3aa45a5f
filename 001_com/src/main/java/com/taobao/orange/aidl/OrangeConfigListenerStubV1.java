/*
 * Wraps a local OrangeConfigListenerV1 in a Binder stub so that update callbacks can arrive across
 * processes and be passed on to it.
 */
package com.taobao.orange.aidl;

import android.os.RemoteException;

import com.taobao.orange.OrangeConfigListenerV1;

public class OrangeConfigListenerStubV1 extends ParcelableConfigListenerV1.Stub {
    OrangeConfigListenerV1 mListener;

    public OrangeConfigListenerStubV1(OrangeConfigListenerV1 listener) {
        mListener = listener;

    }

    @Override
    public void onConfigUpdate(String namespace, boolean isFromCache) throws RemoteException {
        // A null listener turns each callback into a no-op.
        if (mListener != null) {
            mListener.onConfigUpdate(namespace, isFromCache);
        }
    }
}
