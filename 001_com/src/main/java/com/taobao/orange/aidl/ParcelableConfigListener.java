package com.taobao.orange.aidl;

import android.os.RemoteException;

/**
 * A config listener as the config center holds it; see ParcelableConfigListenerV1.
 */
public interface ParcelableConfigListener {
    void onConfigUpdate(String namespace) throws RemoteException;
}
