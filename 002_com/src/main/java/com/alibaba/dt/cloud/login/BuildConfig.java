package com.alibaba.dt.cloud.login;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
