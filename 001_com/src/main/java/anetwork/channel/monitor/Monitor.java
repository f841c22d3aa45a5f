/*
 * Holds a static set of status listeners and passes network status and quality changes to each in
 * registration order, catching each listener's errors.
 */
package anetwork.channel.monitor;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.speed.NetworkSpeed;

import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络状态与质量的监听中心: NetworkStatusHelper and the speed model report here, the listeners
 * (degrade policy, speed meter, app) are told in turn; a failing listener does not stop the others.
 */
public class Monitor {

    private static final String TAG = "ANet.Monitor";
    /**
     * Copy-on-write: each notification loops over a snapshot, so listeners added or removed during
     * a callback take effect from the next notification.
     */
    private static final CopyOnWriteArrayList<INetworkStatusListener> listeners = new CopyOnWriteArrayList<INetworkStatusListener>();

    public static void addListener(INetworkStatusListener listener) {
        if (listener != null) {
            // Null is ignored, and adding the same listener twice keeps one entry, so it is called
            // once per change.
            listeners.addIfAbsent(listener);
        }
    }

    public static void removeListener(INetworkStatusListener listener) {
        listeners.remove(listener);
    }

    public static void NotifyNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
        for (INetworkStatusListener l : listeners) {
            try {
                l.onNetworkStatusChanged(status);
            } catch (Throwable e) {
                TBSdkLog.w(TAG, "[NotifyNetworkStatusChanged] listener error", e);
            }
        }
    }

    public static void NotifyNetworkQualityChanged(NetworkSpeed speed) {
        for (INetworkStatusListener l : listeners) {
            try {
                l.onNetworkQualityChanged(speed);
            } catch (Throwable e) {
                TBSdkLog.w(TAG, "[NotifyNetworkQualityChanged] listener error", e);
            }
        }
    }
}
