/*
 * Declares a component whose single operation turns an open id, app name, app key, bizType bytes
 * and extra data into a Long, possibly throwing SecException.
 */
package com.alibaba.wireless.security.open.opensdk;

import com.alibaba.wireless.security.open.IComponent;
import com.alibaba.wireless.security.open.SecException;
import com.taobao.verify.Verifier;

public abstract interface IOpenSDKComponent
  extends IComponent
{
  public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
  /**
   * Two-byte bizType values for analyzeOpenId; the three constants differ only in their second
   * byte.
   */
  public static final byte[] OPEN_BIZ_IID = { 0, 2 };
  public static final byte[] OPEN_BIZ_TID = { 0, 3 };
  public static final byte[] OPEN_BIZ_UID = { 0, 1 };
  
  public abstract Long analyzeOpenId(String openId, String appName, String appKey, byte[] bizType, String extraData)
    throws SecException;
}
