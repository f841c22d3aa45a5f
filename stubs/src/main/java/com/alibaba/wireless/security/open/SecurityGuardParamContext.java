package com.alibaba.wireless.security.open;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the open security SDK's signing request.
 */
public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap = new HashMap<String, String>();
    public int requestType;
}
