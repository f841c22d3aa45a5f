/*
 * Registers one connectivity receiver on the application context and, on each network change,
 * starts a lookup of all known hosts.
 */
package com.zenrelin.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * httpdns 网络监听: on a network change the hosts are resolved again (addresses differ by
 * network).
 */
public class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();

    private Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Registering for this action delivers the last sticky broadcast at once; skipping it
            // avoids a lookup caused only by registering.
            if (!isInitialStickyBroadcast()) {
                HttpDns.getInstance().httpDnsRequest(ThreadType.HTTPDNSREQUEST_NETWORK_CHANGE);
            }
        }
    };

    public static NetworkManager getInstance() {
        return instance;
    }

    public synchronized void setNetworkContext(Context ctx) {
        // Only the first non-null context registers the receiver, and later calls do nothing until
        // close clears it, so the receiver is never registered twice.
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void close() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }
}
