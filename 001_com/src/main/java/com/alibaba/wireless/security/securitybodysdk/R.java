package com.alibaba.wireless.security.securitybodysdk;

import com.taobao.verify.Verifier;

public final class R
{
  public R()
  {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }
  
  public static final class string
  {
    public static int app_name = 2131296286;
    
    public string()
    {
      if (Boolean.FALSE) {
        String.valueOf(Verifier.class);
      }
    }
  }
}
