package anetwork.channel;

import android.content.Context;

import anetwork.channel.http.NetworkStatusHelper;

/**
 * 网络信息: a text about the current network (status, type, proxy, Wi-Fi), handed to a listener.
 */
public class NetworkInfo {

    public interface NetworkInfoListener {
        void onFinished(String result);
    }

    /**
     * Refreshes the network status from the context and calls the listener on the caller's thread.
     */
    public static void getNetworkInfo(Context context, NetworkInfoListener listener) {
        if (context != null) {
            NetworkStatusHelper.checkNetworkStatus(context);
        }
        if (listener != null) {
            listener.onFinished(NetworkStatusHelper.getNetworkDetail());
        }
    }
}
