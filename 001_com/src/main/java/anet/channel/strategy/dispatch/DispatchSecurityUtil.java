/*
 * Signs dispatch request parameters through the SecurityGuard secure-signature component. sign
 * stamps the map with the current time, joins a fixed list of parameter values with "&", passes
 * that string to getSign and stores the result under "sign". getSign returns an empty string
 * whenever the component is missing, returns nothing or throws. The shared instance is created
 * lazily by the holder class.
 */
package anet.channel.strategy.dispatch;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.util.ALog;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.Map;

class DispatchSecurityUtil {
    private static final String SPLIT_SYMBOL = "&";

    private static class Singleton {

        static DispatchSecurityUtil instance = new DispatchSecurityUtil();

        private Singleton() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    public static DispatchSecurityUtil getInstance() {
        return Singleton.instance;
    }

    private DispatchSecurityUtil() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public Map<String, String> sign(Map<String, String> params) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        // The timestamp is written before the string is built, so the same "t" value is both
        // signed and sent.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        StringBuilder builder = new StringBuilder(128);
        // The field order is fixed, and any missing key gives an empty slot: with only appkey "k"
        // and the stamped t set, the string is "k", then fifteen "&" separators, the time value,
        // "&" and an empty v.
        builder.append(convertNull2Default(params.get("appkey"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("domain"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("appName"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("appVersion"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("bssid"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("channel"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("deviceId"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("lat"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("lng"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("machine"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("netType"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("operator"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("platform"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("platformVersion"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("preIp"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("sid"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("t"))).append(SPLIT_SYMBOL).append(convertNull2Default(params.get("v")));
        String sign = getSign(builder.toString());
        // This changes the caller's map in place and returns that same map.
        params.put("sign", sign);
        return params;
    }

    private String convertNull2Default(String param) {
        return param == null ? "" : param;
    }

    /**
     * Never throws and never returns null: a failure at any step leaves the initial empty string.
     */
    public String getSign(String content) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        String sign = "";
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(GlobalAppRuntimeInfo.getContext());
            if (securityGuardManager != null && content != null) {
                ISecureSignatureComponent comp = securityGuardManager.getSecureSignatureComp();
                if (comp != null) {
                    // The component reads the text to sign from the "INPUT" entry, under the app
                    // key from the global runtime info.
                    SecurityGuardParamContext context = new SecurityGuardParamContext();
                    context.appKey = GlobalAppRuntimeInfo.getAppKey();
                    context.paramMap.put("INPUT", content);
                    context.requestType = 3;
                    String sGSignature = comp.signRequest(context, null);
                    if (sGSignature != null) {
                        sign = sGSignature;
                    }
                }
            }
            ALog.i("getSign", null, "ret", sign);
        } catch (Throwable t) {
            ALog.e("getSign", null, t, new Object[0]);
        }
        return sign;
    }
}
