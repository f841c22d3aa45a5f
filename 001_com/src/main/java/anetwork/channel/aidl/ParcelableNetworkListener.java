package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The listener of a request sent through a {@link RemoteNetwork}. Its state tells which callbacks
 * it wants: {@link #STATE_FINISH}, {@link #STATE_RESPONSE_CODE}, {@link #STATE_PROGRESS}, and
 * {@link #STATE_DEGRADE} when it can resend the request another way.
 */
public interface ParcelableNetworkListener extends IInterface {

    int STATE_FINISH = 0x01;
    int STATE_RESPONSE_CODE = 0x02;
    int STATE_PROGRESS = 0x04;
    int STATE_DEGRADE = 0x08;

    int getListenerState() throws RemoteException;

    /** @return whether the request was taken over (resent another way) */
    boolean onDegrade(int errorCode, String url, String ip, int port) throws RemoteException;

    boolean onResponseCode(int code, ParcelableHeader header, ParcelableObject context) throws RemoteException;

    void onDataReceived(int index, int total, byte[] data, ParcelableObject context) throws RemoteException;

    void onFinished(DefaultFinishEvent event, ParcelableObject context) throws RemoteException;

    abstract class Stub extends Binder implements ParcelableNetworkListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
