package com.alibaba.wireless.security.securitybodysdk;

import com.taobao.verify.Verifier;

public final class BuildConfig
{
  public static final String APPLICATION_ID = "com.alibaba.wireless.security.securitybodysdk";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "internal";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  
  public BuildConfig()
  {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }
}
