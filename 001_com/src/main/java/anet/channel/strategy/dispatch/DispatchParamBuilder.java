/*
 * Collects the app key, the requested hosts and app, device and network details into a string map,
 * then hands it to DispatchSecurityUtil for signing. The signed map is copied into an
 * Object-valued map, the form DispatchCore.sendRequest takes.
 */
package anet.channel.strategy.dispatch;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.util.NetworkStatusHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.global.SDKConfig;

/**
 * 调度请求参数: the app, device and network of a dispatch request, signed.
 */
class DispatchParamBuilder {

    static Map<String, Object> buildParamMap(Map<String, Object> taskParams) {
        Map<String, String> params = new HashMap<String, String>();
        Context context = GlobalAppRuntimeInfo.getContext();
        params.put("appkey", GlobalAppRuntimeInfo.getAppKey());
        // The task's "hosts" set becomes one space-separated value, so {a.com, b.com} gives "a.com
        // b.com", in the set's iteration order.
        params.put("domain", TextUtils.join(" ", (Set<?>) taskParams.get("hosts")));
        // Without a context the package name is sent as an empty string.
        params.put("appName", context == null ? "" : context.getPackageName());
        params.put("appVersion", SDKConfig.getInstance().getGlobalAppVersion());
        params.put("bssid", NetworkStatusHelper.getWifiBSSID());
        params.put("channel", "");
        params.put("deviceId", SDKConfig.getInstance().getGlobalUtdid());
        params.put("lat", "");
        params.put("lng", "");
        params.put("machine", Build.MODEL);
        params.put("netType", NetworkStatusHelper.getStatus().getType());
        params.put("operator", operator(context));
        params.put("platform", DispatchConstants.PLATFORM);
        params.put("platformVersion", Build.VERSION.RELEASE);
        params.put("preIp", "");
        params.put("sid", "");
        params.put("v", DispatchConstants.VER_CODE);
        return new HashMap<String, Object>(DispatchSecurityUtil.getInstance().sign(params));
    }

    private static String operator(Context context) {
        // Any failure while reading the operator name, such as a missing service, yields an empty
        // string so the request is still built.
        try {
            TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }
}
