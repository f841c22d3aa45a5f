package com.taobao.wireless.security.sdk.securesignature;

import com.taobao.wireless.security.sdk.SecurityGuardParamContext;

/**
 * Stand-in for the security SDK's request signer.
 */
public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext context);
}
