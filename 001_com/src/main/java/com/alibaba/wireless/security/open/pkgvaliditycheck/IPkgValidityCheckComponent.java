/*
 * Declares a component with one method that takes any number of strings as varargs, returns an int
 * and may throw SecException.
 */
package com.alibaba.wireless.security.open.pkgvaliditycheck;

import com.alibaba.wireless.security.open.IComponent;
import com.alibaba.wireless.security.open.SecException;
import com.taobao.verify.Verifier;

public abstract interface IPkgValidityCheckComponent
  extends IComponent
{
  public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
  
  public abstract int checkEnvAndFiles(String... files)
    throws SecException;
}
