package com.taobao.update.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.update.datasource.orange.UpdateConfigcenter;
import com.taobao.update.framework.UpdateRuntime;

import java.io.File;
import java.util.List;

/**
 * Helpers of the update SDK: versions, disk, network, processes, strings.
 */
public class UpdateUtils {

    public static String getVersionName() {
        return com.taobao.update.datasource.UpdateUtils.getVersionName();
    }

    public static boolean isDebug() {
        return com.taobao.update.datasource.UpdateUtils.isDebug();
    }

    public static String getString(int resId) {
        return UpdateRuntime.getContext().getString(resId);
    }

    public static <T> T toJavaObject(JSONObject json, Class<T> clazz) {
        return JSON.toJavaObject(json, clazz);
    }

    /**
     * Whether version a is newer than version b, comparing the dot-separated parts as numbers
     * ("1.10" is newer than "1.9"; "1.0.1" newer than "1.0"). Parts that are not numbers compare as
     * text. An empty a is never newer; any a is newer than an empty b.
     */
    public static boolean greaterThen(String a, String b) {
        if (a == null || a.trim().isEmpty()) {
            return false;
        }
        if (b == null || b.trim().isEmpty()) {
            return true;
        }
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c > 0;
            }
        }
        return false;
    }

    /** Kills the app's other processes (same user id); this one is left. */
    public static void killChildProcesses(Context context) {
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
                Process.killProcess(info.pid);
            }
        }
    }

    /** The name of this process, or "" when it is not found. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /** Where the update SDK keeps its downloads (apkupdate/&lt;version&gt;...). */
    public static String getStorePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** Whether a new apk may be downloaded in the background with no question: on unmetered wifi. */
    public static boolean shouldSilentDownload() {
        return isWifi();
    }

    /** https download urls are used unless remote config turns them off ("use_https" = "false"). */
    public static boolean isUseHttps() {
        return !"false".equals(UpdateConfigcenter.getConfig("use_https"));
    }

    public static long getUsableSpace(File dir) {
        return dir == null ? 0 : dir.getUsableSpace();
    }

    public static boolean hasEnoughSpace(String path, long minBytes) {
        return getUsableSpace(new File(path)) >= minBytes;
    }

    private static NetworkInfo activeNetwork() {
        Context context = UpdateRuntime.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNoNetwork() {
        NetworkInfo info = activeNetwork();
        return info == null || !info.isConnected();
    }

    /** The free space as a range for the monitor: "<50M", "50-200M", "200M-1G" or ">1G". */
    public static String getFreeSizeRange(long free) {
        long mb = free / (1024 * 1024);
        if (mb < 50) {
            return "<50M";
        } else if (mb < 200) {
            return "50-200M";
        } else if (mb < 1024) {
            return "200M-1G";
        }
        return ">1G";
    }
}
