package com.taobao.wireless.security.sdk.securitybody;

/**
 * Stand-in for the security SDK's "security body": a device/environment token sent with requests.
 */
public interface ISecurityBodyComponent {

    boolean initSecurityBody(String appKey);

    String getSecurityBodyDataEx(String data, String appKey, int inputParamType);
}
