/*
 * Provides shared helpers for the network tests. wifiAndServer starts StandInServer, makes
 * Robolectric's ConnectivityManager report a connected Wi-Fi network, has NetworkStatusHelper read
 * that state, and returns the application context. waitFor polls a condition every 50 ms until it
 * holds or the time runs out. Call wifiAndServer before creating network objects, so they find a
 * connected network.
 */
package anetwork.channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anetwork.channel.http.NetworkStatusHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in server, a Wi-Fi network and waiting for background work, for the network tests. */
public class NetTestSupport {

    public static Context wifiAndServer() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Runs after the shadow is set, so the status it reads is the connected Wi-Fi network.
        NetworkStatusHelper.checkNetworkStatus(context);
        return context;
    }

    /** Polls until the condition holds, at most timeoutMs. */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(50);
        }
        // One last check after the deadline, so a condition that turns true during the final sleep
        // still counts; for example, a 100 ms timeout with the condition true at 120 ms returns
        // true.
        return Boolean.TRUE.equals(condition.call());
    }
}
