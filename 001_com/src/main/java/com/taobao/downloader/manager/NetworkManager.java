/*
 * Tracks the current network kind and bandwidth in one shared NetworkStatus object and mirrors
 * netType into Configuration.networkType. A lazily created singleton computes the status at
 * construction, then registers a connectivity broadcast receiver that recomputes it on each
 * broadcast. The listener is called only when netType changes. destroy unregisters the receiver
 * and drops the singleton. netType is 0 for no network, 1 for metered Wi-Fi, 4 for unmetered Wi-Fi
 * and 2 for any other active connection.
 */
package com.taobao.downloader.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.net.ConnectivityManagerCompat;
import android.telephony.TelephonyManager;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.util.Log;

import java.io.Serializable;

public class NetworkManager {

    /**
     * Created on the first getInstance call with a non-null context; destroy resets it to null.
     */
    private static NetworkManager instance = null;
    private Context context;
    private NetChangeListener netChangeListener;
    /**
     * Mutated in place by calNetwork, so the object returned by getNetworkStatus and passed to the
     * listener is the same one each time.
     */
    private TaskManager.NetworkStatus networkStatus;
    private BroadcastReceiver broadcastReceiver;

    public static NetworkManager getInstance(Context context) {
        // With a null context this returns the existing instance, or null if none exists yet; once
        // an instance exists, later context arguments are ignored.
        if (instance == null && context != null) {
            instance = new NetworkManager(context);
        }

        return instance;
    }

    public void setNetChangeListener(NetChangeListener netChangeListener) {
        this.netChangeListener = netChangeListener;
    }

    public TaskManager.NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    private NetworkManager(Context context) {
        this.context = context;
        this.networkStatus = new TaskManager.NetworkStatus();
        // Computes the initial status so the first broadcast has a previous netType to compare
        // against.
        calNetwork();
        Configuration.networkType = networkStatus.netType;

        IntentFilter mNetWorkIntentFilter = new IntentFilter();
        mNetWorkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 网络变化，通知更新
                int netType = networkStatus.netType;
                // The old netType is captured before calNetwork overwrites the shared status. For
                // example, moving from metered Wi-Fi (1) to mobile (2) fires onChange, while a
                // change only in bandWidth does not.
                calNetwork();
                Configuration.networkType = networkStatus.netType;
                if (netType == networkStatus.netType) {
                    Log.debug("network", " network status is not changed {}", netType);
                } else if (netChangeListener != null) {
                    netChangeListener.onChange(networkStatus);
                }
            }
        };
        context.registerReceiver(broadcastReceiver, mNetWorkIntentFilter);
    }

    public void destroy() {
        // The static instance is cleared, so a later getInstance call creates a new object with
        // its own receiver registered.
        if (broadcastReceiver != null) {
            // Setting the field to null makes a second destroy call skip unregistering.
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        // Clears the singleton only if it still refers to this object.
        if (instance == this) {
            instance = null;
        }
    }

    private void calNetwork() {
        // A missing ConnectivityManager or no active network sets both netType and bandWidth to 0.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            setNoNetwork();
        } else {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                setNoNetwork();
            } else {
                // Any Throwable here is swallowed, so netType may already be updated while
                // bandWidth keeps its previous value.
                try {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (isActiveNetworkMetered(connManager)) {
                            networkStatus.netType = 1;// wifi非无限制
                        } else {
                            networkStatus.netType = 4;// wifi无限制
                        }
                        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        // For Wi-Fi, bandWidth holds the link speed; on the mobile branch below it
                        // holds the TelephonyManager network type code, not a speed.
                        networkStatus.bandWidth = wm.getConnectionInfo().getLinkSpeed();
                    } else {
                        networkStatus.netType = 2; // 移动网络
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        networkStatus.bandWidth = tm.getNetworkType();
                    }
                } catch (Throwable t) {
                }
            }
        }
    }

    private boolean isActiveNetworkMetered(ConnectivityManager connManager) {
        // Stays false if the check throws, so Wi-Fi is then reported as unmetered (4).
        boolean metered = false;
        // 兼容处理
        try {
            // API 16 and later call the platform method directly; older versions go through the
            // support-library compat helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                metered = connManager.isActiveNetworkMetered();
            } else {
                metered = ConnectivityManagerCompat.isActiveNetworkMetered(connManager);
            }
        } catch (Throwable t) {
        }
        return metered;
    }

    private void setNoNetwork() {
        networkStatus.netType = 0;
        networkStatus.bandWidth = 0;
    }

    /**
     * Receives the shared NetworkStatus after netType has changed.
     */
    public interface NetChangeListener extends Serializable {
        public void onChange(TaskManager.NetworkStatus networkStatus);
    }
}
