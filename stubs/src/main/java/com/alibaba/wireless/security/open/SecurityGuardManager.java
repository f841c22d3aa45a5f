package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.Settings;

/**
 * Stand-in for the SecurityGuard SDK (open interface; a native library with an encrypted image in
 * the real SDK). The static data store reads its app keys and extra data from the stand-in
 * settings ({@code security.appKey.<index>}, {@code security.extra.<key>}). Signatures are
 * HMAC-SHA1 (hex) with the secret {@code security.appSecret}, the app key and the request type as
 * key, over the "INPUT" parameter when it is the only one, else over all the sorted k=v pairs;
 * {@link #sign} is shared with the stand-in servers that check them.
 */
public class SecurityGuardManager {

    private static volatile SecurityGuardManager sInstance;

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("context is null", 101);
        }
        if (sInstance == null) {
            synchronized (SecurityGuardManager.class) {
                if (sInstance == null) {
                    sInstance = new SecurityGuardManager();
                }
            }
        }
        return sInstance;
    }

    /** The stand-in is the open (third-party) build. */
    public boolean isOpen() {
        return true;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) throws SecException {
                return require(Settings.get("security.appKey." + index), "app key " + index);
            }

            @Override
            public String getExtraData(String key, String authCode) throws SecException {
                return require(Settings.get("security.extra." + key), "extra data " + key);
            }

            @Override
            public int getKeyType(String key, String authCode) throws SecException {
                require(Settings.get("security.extra." + key), "extra data " + key);
                return 0;
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String getSafeCookie(String key, String value, String authCode) throws SecException {
                return sign(require(Settings.get("security.appKey.0"), "app key 0"), 0, key + "=" + value);
            }

            @Override
            public String signRequest(SecurityGuardParamContext paramContext, String authCode) throws SecException {
                if (paramContext == null || paramContext.appKey == null || paramContext.paramMap == null) {
                    throw new SecException("no app key or parameters", 601);
                }
                return sign(paramContext.appKey, paramContext.requestType, paramContext.paramMap);
            }
        };
    }

    public static String sign(String appKey, int requestType, Map<String, String> params) {
        if (params.size() == 1 && params.containsKey("INPUT")) {
            return sign(appKey, requestType, params.get("INPUT"));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sign(appKey, requestType, sb.toString());
    }

    public static String sign(String appKey, int requestType, String input) {
        try {
            String key = Settings.get("security.appSecret") + "&" + appKey + "&" + requestType;
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(String.valueOf(input).getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String require(String value, String what) throws SecException {
        if (value == null) {
            throw new SecException("no " + what + " in the security store", 404);
        }
        return value;
    }
}
