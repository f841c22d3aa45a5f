/*
 * Callback interface that receives one boolean reporting whether initialization succeeded.
 */
package com.alibaba.wireless.security.open.umid;

import com.taobao.verify.Verifier;

public abstract interface IUMIDInitListener
{
  public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
  
  public abstract void onUMIDInitFinished(boolean succeeded);
}
