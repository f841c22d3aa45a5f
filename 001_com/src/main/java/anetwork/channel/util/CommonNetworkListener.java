/*
 * The boolean callbacks answer false when nothing is wrapped. The listener state is fetched once
 * during construction and then served from the field, so later changes on the wrapped side are not
 * seen.
 */
package anetwork.channel.util;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;

/**
 * Forwards every callback to the wrapped listener (which may be null); a subclass changes the
 * callbacks it needs. Its state starts as the wrapped listener's ({@link #initState()}).
 */
public class CommonNetworkListener extends ParcelableNetworkListener.Stub {

    protected final ParcelableNetworkListener listener;
    /**
     * Zero when there is no wrapped listener or the remote call fails.
     */
    protected int state;

    public CommonNetworkListener(ParcelableNetworkListener listener) {
        this.listener = listener;
        // Called from the constructor, so an overriding initState runs before the subclass's own
        // field initialisers.
        initState();
    }

    protected void initState() {
        try {
            state = listener == null ? 0 : listener.getListenerState();
        } catch (RemoteException e) {
            state = 0;
        }
    }

    @Override
    public int getListenerState() throws RemoteException {
        // Returns the cached value without a remote call.
        return state;
    }

    @Override
    public boolean onDegrade(int errorCode, String url, String ip, int port) throws RemoteException {
        // False when nothing is wrapped; otherwise the wrapped listener's answer.
        return listener != null && listener.onDegrade(errorCode, url, ip, port);
    }

    @Override
    public boolean onResponseCode(int code, ParcelableHeader header, ParcelableObject context) throws RemoteException {
        return listener != null && listener.onResponseCode(code, header, context);
    }

    @Override
    public void onDataReceived(int index, int total, byte[] data, ParcelableObject context) throws RemoteException {
        if (listener != null) {
            listener.onDataReceived(index, total, data, context);
        }
    }

    @Override
    public void onFinished(DefaultFinishEvent event, ParcelableObject context) throws RemoteException {
        if (listener != null) {
            listener.onFinished(event, context);
        }
    }
}
