/*
 * Declares a component through which callers register and unregister callbacks. Each callback
 * receives an integer code and two strings through onDetection.
 */
package com.alibaba.wireless.security.open.maldetection;

import com.alibaba.wireless.security.open.IComponent;
import com.taobao.verify.Verifier;

public abstract interface IMalDetect
  extends IComponent
{
  /**
   * The condition is always true, so this constant always holds String.class.
   */
  public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
  
  public abstract void registerCallBack(ICallBack callBack);
  
  public abstract void unregisterCallBack(ICallBack callBack);
  
  public static abstract interface ICallBack
  {
    public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
    
    public abstract void onDetection(int code, String info, String extra);
  }
}
