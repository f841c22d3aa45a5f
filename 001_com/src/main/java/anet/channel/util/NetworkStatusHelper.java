/*
 * Adds to the anetwork status helper a listener type of its own and a way to register it with
 * Monitor. Each registration wraps the listener in an INetworkStatusListener that passes status
 * changes through and drops quality changes.
 */
package anet.channel.util;

import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.monitor.speed.NetworkSpeed;

/**
 * anet 网络状态: the network SDK's status (anetwork NetworkStatusHelper, with its NetworkStatus)
 * and listeners of its changes.
 */
public class NetworkStatusHelper extends anetwork.channel.http.NetworkStatusHelper {

    public interface INetworkStatusChangeListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    public static boolean isConnected() {
        return isNetworkConnected();
    }

    public static void addStatusChangeListener(final INetworkStatusChangeListener listener) {
        // A null listener is ignored instead of being wrapped and registered.
        if (listener == null) {
            return;
        }
        Monitor.addListener(new INetworkStatusListener() {
            @Override
            public void onNetworkStatusChanged(NetworkStatus status) {
                listener.onNetworkStatusChanged(status);
            }

            @Override
            public void onNetworkQualityChanged(NetworkSpeed speed) {
            }
        });
    }
}
