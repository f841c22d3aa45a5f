/*
 * Every getInstance call builds a new manager, and a null context throws SecException. Data
 * lookups build a settings name and throw SecException when no value exists for it. getKeyType and
 * getSafeCookie always throw. signRequest passes appKey, requestType and paramMap into the older
 * SDK's request and returns that signer's result.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;
import java.util.Map;
import java.util.HashMap;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import standin.Settings;

/**
 * Stand-in for the open security SDK's entry point. Its static data store answers from the
 * stand-in settings ({@code securityguard.<authCode>.<key>} for extra data,
 * {@code securityguard.appkey.<index>} for app keys); its signing is the older SDK's stand-in
 * (com.taobao.wireless.security.sdk).
 */
public class SecurityGuardManager {
    private final Context mContext;

    private SecurityGuardManager(Context context) {
        mContext = context;
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("no context");
        }
        return new SecurityGuardManager(context);
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) throws SecException {
                return value("securityguard.appkey." + index);
            }

            @Override
            public String getExtraData(String key, String authCode) throws SecException {
                return value("securityguard." + authCode + "." + key);
            }

            @Override
            public int getKeyType(String key, String authCode) throws SecException {
                throw new SecException("no key type for " + key);
            }
        };
    }

    private static String value(String name) throws SecException {
        String value = Settings.get(name);
        if (value == null) {
            throw new SecException("no data for " + name);
        }
        return value;
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        final com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent signer =
                com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(mContext).getSecureSignatureComp();
        return new ISecureSignatureComponent() {
            @Override
            public String getSafeCookie(String key, String value, String authCode) throws SecException {
                throw new SecException("no safe cookie");
            }

            @Override
            public String signRequest(SecurityGuardParamContext paramContext, String authCode) throws SecException {
                com.taobao.wireless.security.sdk.SecurityGuardParamContext request = new com.taobao.wireless.security.sdk.SecurityGuardParamContext();
                request.appKey = paramContext.appKey;
                request.requestType = paramContext.requestType;
                request.paramMap = paramContext.paramMap;
                return signer.signRequest(request);
            }
        };
    }

    /** The signature signRequest gives for these parameters, for the stand-in servers that check one. */
    public static String sign(String appKey, int requestType, Map<String, String> params) {
        return com.taobao.wireless.security.sdk.SecurityGuardManager.sign(appKey, requestType, params);
    }

    /** The signature signRequest gives for {"INPUT": input}. */
    public static String sign(String appKey, int requestType, String input) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("INPUT", input);
        return sign(appKey, requestType, params);
    }
}
