package com.taobao.wireless.security.sdk.securitybody;

/**
 * Stand-in for the security SDK's security body (a token vouching for the device and the data).
 */
public interface ISecurityBodyComponent {
    boolean initSecurityBody(String appKey);

    String getSecurityBodyDataEx(String data, String appKey, int flag);
}
