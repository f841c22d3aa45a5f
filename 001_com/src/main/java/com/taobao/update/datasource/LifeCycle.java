package com.taobao.update.datasource;

import com.taobao.verify.Verifier;

/**
 * Callbacks for the app moving to the background or foreground, and for exit.
 */
public abstract interface LifeCycle
{
  // Field injected for class verification; always resolves to String.class
  public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

  public abstract void onBackground();

  public abstract void onExit();

  public abstract void onForeground();
}
