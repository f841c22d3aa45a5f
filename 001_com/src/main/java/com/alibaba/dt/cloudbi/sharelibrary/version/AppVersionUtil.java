/*
 * Reads the installed app's version name from the package manager and forwards update checks to
 * one process-wide callback. The callback lives in a volatile static field that
 * setAppVersionCheckCallback fills only while it is still null, so the first non-null registration
 * stays in place and checkUpdate does nothing before one exists.
 */
package com.alibaba.dt.cloudbi.sharelibrary.version;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.dt.opm.util.LogUtil;

public class AppVersionUtil {
  private static volatile AppVersionCheckCallback appVersionCheckImpl;

  private AppVersionUtil() {

  }

  /**
   * 获取应用版本名称
   *
   * @param context 安卓上下文信息
   * @return 应用版本名称
   */
  public static String getAppVersionName(Context context) {
    String appVersionName = null;
    if (context != null) {
      Context applicationContext = context.getApplicationContext();
      if (applicationContext != null) {
        try {
          // Flag 0 asks for no extra package details; only versionName is read from the result.
          PackageInfo pInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
          appVersionName = pInfo.versionName;
        } catch (Exception ex) {
          // Any lookup failure is logged and null is returned, the same result as a null context.
          LogUtil.e(ex, "getAppVersionName error.");
        }
      }
    }
    return appVersionName;
  }

  /**
   * 执行应用版本升级检查
   *
   * @param background 是否后台检查
   * @param url        版本升级检查地址
   */
  public static void checkUpdate(boolean background, String url) {
    if (AppVersionUtil.appVersionCheckImpl != null) {
      AppVersionUtil.appVersionCheckImpl.onAppVersionCheck(background, url);
    }
  }

  /**
   * 设置应用版本升级检查回调，仅会在第一次赋值时生效
   *
   * @param callback 应用版本升级检查回调
   */
  public static void setAppVersionCheckCallback(AppVersionCheckCallback callback) {
    if (AppVersionUtil.appVersionCheckImpl == null) {
      AppVersionUtil.appVersionCheckImpl = callback;
    }
  }
}
