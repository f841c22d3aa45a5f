package anetwork.channel.aidl;

import android.os.RemoteException;

import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;

/**
 * A request in progress, read as it arrives: the status and headers first, then the body.
 */
public interface Connection {

    /** Waits for the response's status. */
    int getStatusCode() throws RemoteException;

    Map<String, List<String>> getConnHeadFields() throws RemoteException;

    /** Waits for the whole body. */
    byte[] getBytedata() throws RemoteException;

    String getDesc() throws RemoteException;

    StatisticData getStatisticData() throws RemoteException;

    void cancel() throws RemoteException;
}
