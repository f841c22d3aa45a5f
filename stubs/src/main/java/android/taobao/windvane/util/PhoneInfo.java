package android.taobao.windvane.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for WindVane's device info: the IMEI and IMSI the telephony service gives, "" when it
 * gives none (no permission, no SIM).
 */
public class PhoneInfo {

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
