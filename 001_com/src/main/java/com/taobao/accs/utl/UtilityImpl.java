/*
 * Device and ACCS helpers that share the "ACCS_SDK" preferences file: a generated install id and
 * the statistics switch are read from it, and the rest query Android system services for the
 * current process, free storage, the active network and a component's enabled state. Each method
 * is static and stands alone, so none needs another to be called first.
 */
package com.taobao.accs.utl;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.taobao.accs.data.MsgDistributeService;
import com.taobao.accs.statistics.StatisticsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The ACCS helpers that work on the device: its id, processes, storage, network and the ACCS
 * switches kept in the "ACCS_SDK" preferences.
 */
public class UtilityImpl {

    private static final String TAG = "UtilityImpl";
    private static final String SP_FILE = "ACCS_SDK";

    /**
     * The id ACCS binds this install under: made once and kept in the preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        // Synchronized so two first callers can't each generate an id and save different ones;
        // commit() writes before returning, so later calls read the same value.
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        String deviceId = sp.getString("deviceId", null);
        if (TextUtils.isEmpty(deviceId)) {
            // A random UUID with its dashes removed, which leaves 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", deviceId).commit();
        }
        return deviceId;
    }

    /**
     * Free bytes of the data partition, or -1 when they can't be read.
     */
    public static long getUsableSpace() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getAvailableBytes();
        } catch (Throwable e) {
            ALog.e(TAG, "getUsableSpace", e);
            return -1;
        }
    }

    /**
     * Finds this process by matching its pid among the running processes; when the list is
     * unavailable or holds no match, the package name is returned instead.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        // The main process is the one named after the package, so the package-name fallback above
        // also counts as main.
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * The first frames of the throwable's stack, for a report.
     */
    public static String getStackMsg(Throwable e) {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stack = e.getStackTrace();
        // At most five frames, each preceded by a space; a null stack gives an empty string.
        for (int i = 0; stack != null && i < stack.length && i < 5; i++) {
            sb.append(' ').append(stack[i].toString());
        }
        return sb.toString();
    }

    public static boolean isAccsStatisticsOff(Context context) {
        return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
                .getBoolean(StatisticsManager.ACCS_STATISTICS_OFF, false);
    }

    public static String formatDay(long time) {
        // Eight digits, year then month then day, in the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    /**
     * "wifi", "mobile", another network's type name in lower case, or "none".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // String.valueOf turns a null type name into "null" rather than failing.
        return String.valueOf(info.getTypeName()).toLowerCase();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static String getProxyHost(Context context) {
        return IpInfoUtil.getProxyIp();
    }

    public static int getProxyPort(Context context) {
        return IpInfoUtil.getProxyPort();
    }

    /**
     * Turns off the message distribution service of this package, as after an unbind of the app.
     */
    public static void disableService(Context context) {
        // DONT_KILL_APP keeps the app's process running while the component is disabled.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, MsgDistributeService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or there is no active network, which both callers
        // treat as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
