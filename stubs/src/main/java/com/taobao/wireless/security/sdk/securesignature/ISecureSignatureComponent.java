package com.taobao.wireless.security.sdk.securesignature;

import com.taobao.wireless.security.sdk.SecurityGuardParamContext;

/**
 * Stand-in for the security SDK's request signing.
 */
public interface ISecureSignatureComponent {
    /** @return the signature, or null when the app key has no secret */
    String signRequest(SecurityGuardParamContext context);
}
