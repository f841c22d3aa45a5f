package com.alibaba.wireless.security.open.simulatordetect;

import com.alibaba.wireless.security.open.IComponent;
import com.taobao.verify.Verifier;

/**
 * Declares a component that exposes a single boolean query with no parameters, isSimulator.
 */
public abstract interface ISimulatorDetectComponent
  extends IComponent
{
  public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
  
  public abstract boolean isSimulator();
}
