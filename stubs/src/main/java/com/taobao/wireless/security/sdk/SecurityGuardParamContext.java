package com.taobao.wireless.security.sdk;

import java.util.Map;

/**
 * Stand-in for the security SDK's signing request: the app key, the request type and the
 * parameters to sign.
 */
public class SecurityGuardParamContext {
    public String appKey;
    public int requestType;
    public Map<String, String> paramMap;
}
