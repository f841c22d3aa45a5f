package com.taobao.wireless.security.sdk.dynamicdataencrypt;

/**
 * Stand-in for the security SDK's dynamic data encryption: text in, Base64 cipher text out, and
 * back; null when the input does not decrypt.
 */
public interface IDynamicDataEncryptComponent {
    String dynamicEncrypt(String plain);

    String dynamicDecrypt(String cipher);
}
