/*
 * Static helpers for the update data source that read the stored hotpatch version, classify the
 * active network, report the app version and debuggable flag, compare timestamps by local calendar
 * day and broadcast update outcomes within the process. Several helpers read the shared
 * UpdateDataSource.sContext, so they fall back to defaults or do nothing until it is set.
 */
package com.taobao.update.datasource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;

import com.taobao.update.datasource.local.UpdateDataStore;
import com.taobao.verify.Verifier;

import java.util.TimeZone;

public class UpdateUtils
{
  public static final long MILLIS_IN_DAY = 86400000L;
  public static final int SECONDS_IN_DAY = 86400;

  public UpdateUtils()
  {
    // Never executed; references Verifier for class verification
    if (Boolean.FALSE)
    {
      String.valueOf(Verifier.class);
    }
  }

  /**
   * Converts epoch millis to a local day number by adding the default time zone's offset before
   * dividing, so at UTC+8, 86400000 + 28800000 = 115200000 divides to day 1.
   */
  private static long toDay(long millis)
  {
    return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000L;
  }

  public static long getHotPatchVersion()
  {
    // Only a non-empty, all-digit stored value is parsed, so a missing or non-numeric entry yields
    // 0.
    String version = UpdateDataStore.getInstance(UpdateDataSource.sContext).getSP("hotpatch_version");
    if ((!TextUtils.isEmpty(version)) && (TextUtils.isDigitsOnly(version)))
      return Long.valueOf(version).longValue();
    return 0L;
  }

  /**
   * Returns 10 for wifi, 1/2/3 for 2G/3G/4G mobile networks, 0 otherwise.
   */
  public static long getNetWorkType(Context context)
  {
    long l = 0L;
    try
    {
      ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      if ((networkInfo != null) && (networkInfo.isConnected()))
      {
        // Type 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE, and other types keep 0;
        // any exception, such as a missing service, also leaves 0.
        int type = networkInfo.getType();
        if (type == 1)
        {
          l = 10L;
        }
        else if (type == 0)
        {
          switch (networkInfo.getSubtype())
          {
          case 1:
          case 2:
          case 4:
          case 7:
          case 11:
            l = 1L;
            break;
          case 3:
          case 5:
          case 6:
          case 8:
          case 9:
          case 10:
          case 12:
          case 14:
          case 15:
            l = 2L;
            break;
          // Subtype 13 is TelephonyManager.NETWORK_TYPE_LTE, and unlisted subtypes stay 0.
          case 13:
            l = 3L;
            break;
          default:
            break;
          }
        }
      }
    }
    catch (Exception e)
    {
    }
    return l;
  }

  public static String getVersionName()
  {
    String versionName;
    // Without a context, or when the package lookup fails, the version falls back to "1.0.0".
    if (UpdateDataSource.sContext != null)
    {
      try
      {
        PackageInfo info = UpdateDataSource.sContext.getPackageManager().getPackageInfo(UpdateDataSource.sContext.getPackageName(), 0);
        versionName = info.versionName;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        e.printStackTrace();
        versionName = "1.0.0";
      }
    }
    else
    {
      versionName = "1.0.0";
    }
    return versionName;
  }

  public static boolean isDebug()
  {
    // 0x2 is ApplicationInfo.FLAG_DEBUGGABLE, read from the Atlas runtime's application rather
    // than from sContext.
    return (0x2 & RuntimeVariables.androidApplication.getApplicationInfo().flags) != 0;
  }

  public static boolean isSameDayOfMillis(long ms1, long ms2)
  {
    // The range check rejects gaps of a full day or more before the day numbers are compared, so
    // in UTC ms1 = 3600000 and ms2 = 0 give an interval of 3600000 and day 0 for both, which
    // returns true.
    long interval = ms1 - ms2;
    return (interval < 86400000L) && (interval > -86400000L) && (toDay(ms1) == toDay(ms2));
  }

  public static void sendUpdateResult(String type, boolean success, String errorMsg)
  {
    // Does nothing while sContext is null, and LocalBroadcastManager delivers only to receivers
    // inside this process.
    if (UpdateDataSource.sContext != null)
    {
      Intent intent = new Intent("com.taobao.update.UpdateBroadcast");
      intent.putExtra("updateType", type);
      intent.putExtra("success", success);
      intent.putExtra("errorMsg", errorMsg);
      LocalBroadcastManager.getInstance(UpdateDataSource.sContext).sendBroadcast(intent);
    }
  }
}
