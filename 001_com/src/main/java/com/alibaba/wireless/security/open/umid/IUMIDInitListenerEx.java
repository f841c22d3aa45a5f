/*
 * Callback interface that receives a token string and an integer result code when initialization
 * finishes.
 */
package com.alibaba.wireless.security.open.umid;

import com.taobao.verify.Verifier;

public abstract interface IUMIDInitListenerEx
{
  public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
  
  public abstract void onUMIDInitFinishedEx(String token, int resultCode);
}
