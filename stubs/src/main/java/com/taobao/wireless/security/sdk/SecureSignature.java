package com.taobao.wireless.security.sdk;

import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.Settings;

/**
 * Stand-in for the security SDK's signing and security body: HMAC-SHA1 (hex) with the app key's
 * secret from the stand-in settings ({@code securityguard.secret.<appKey>}). A request is signed
 * over its parameters sorted by name ("k=v&k=v"), prefixed with the request type; a security body
 * over its data.
 */
class SecureSignature implements ISecureSignatureComponent, ISecurityBodyComponent {

    static String hmac(String appKey, String text) {
        String secret = appKey == null ? null : Settings.get("securityguard.secret." + appKey);
        if (secret == null || text == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String signRequest(SecurityGuardParamContext context) {
        if (context == null || context.paramMap == null) {
            return null;
        }
        StringBuilder text = new StringBuilder(String.valueOf(context.requestType));
        for (Map.Entry<String, String> e : new TreeMap<String, String>(context.paramMap).entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return hmac(context.appKey, text.toString());
    }

    @Override
    public boolean initSecurityBody(String appKey) {
        return appKey != null && Settings.get("securityguard.secret." + appKey) != null;
    }

    @Override
    public String getSecurityBodyDataEx(String data, String appKey, int flag) {
        return hmac(appKey, flag + "&" + data);
    }
}
