/*
 * Inspects and acts on installed packages. It reads the debuggable flag, looks up a package's
 * version code, and asks the system to install or uninstall an APK through a view or delete
 * intent. Each method catches exceptions and reports failure as false or -1; the last three also
 * log the error through LogUtil.
 */
package com.alibaba.dt.opm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.dt.op.lang.util.StringUtil;

import java.io.File;

public class AppContextUtil {

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Masks the application flags; any nonzero bit under FLAG_DEBUGGABLE means the APK was
            // built debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        // -1 remains the result when the package is not installed or the lookup throws.
        int versionCode = -1;
        try {
            // The flag only requests extra instrumentation data; versionCode is read from the
            // returned info either way.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_INSTRUMENTATION);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            LogUtil.e(e, "get application versionCode error. packageName=" + packageName);
        }
        return versionCode;
    }

    /**
     * 安装apk
     *
     * @param apkFile apk文件所在的存储地址
     * @return 是否成功
     */
    public static boolean installApk(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            return false;
        }
        boolean result = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
            // without it startActivity throws and the catch returns false.
            if(!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // True only means the installer screen was launched, not that installation finished.
            result = true;
        } catch (Exception e) {
            LogUtil.e(e, "install apk error.");
        }

        return result;
    }

    /**
     * 卸载APK
     *
     * @param packageName 包名
     * @return 是否成功
     */
    public static boolean uninstallApk(Context context, String packageName) {
        if (context == null || StringUtil.isEmpty(packageName)) {
            return false;
        }

        boolean result = false;
        try {
            // The package: scheme URI names the app whose removal the system prompt will offer.
            Uri packageUri = Uri.parse("package:" + packageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            if(!(context instanceof Activity)){
                uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(uninstallIntent);
            result = true;
        } catch (Exception e) {
            LogUtil.e(e, "uninstall apk error.");
        }
        return result;
    }
}
