/*
 * Declares a component with two string-producing operations, each taking an authCode and able to
 * throw SecException: one builds its result from a key and value, the other from a
 * SecurityGuardParamContext.
 */
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.IComponent;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.taobao.verify.Verifier;

public abstract interface ISecureSignatureComponent
  extends IComponent
{
  public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
  
  public abstract String getSafeCookie(String key, String value, String authCode)
    throws SecException;
  
  public abstract String signRequest(SecurityGuardParamContext paramContext, String authCode)
    throws SecException;
}
