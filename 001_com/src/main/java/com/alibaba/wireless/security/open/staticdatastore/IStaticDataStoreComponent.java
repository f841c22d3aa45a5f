/*
 * Declares three lookups, each taking an authCode and able to throw SecException: a string found
 * by integer index, a string found by key, and an integer type found by key.
 */
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.IComponent;
import com.alibaba.wireless.security.open.SecException;
import com.taobao.verify.Verifier;

public abstract interface IStaticDataStoreComponent
  extends IComponent
{
  public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
  
  public abstract String getAppKeyByIndex(int index, String authCode)
    throws SecException;
  
  public abstract String getExtraData(String key, String authCode)
    throws SecException;
  
  public abstract int getKeyType(String key, String authCode)
    throws SecException;
}
