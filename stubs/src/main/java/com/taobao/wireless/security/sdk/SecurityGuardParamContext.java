package com.taobao.wireless.security.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the security SDK's signing request: app key, parameters and the kind of signature.
 */
public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap = new HashMap<String, String>();
    public int requestType;
}
