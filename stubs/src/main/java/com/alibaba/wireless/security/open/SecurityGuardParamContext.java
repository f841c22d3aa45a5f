package com.alibaba.wireless.security.open;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SecurityGuard SDK's signing request: the app key, the parameters to sign and
 * the kind of signature.
 */
public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap = new HashMap<String, String>();
    public int requestType;
}
