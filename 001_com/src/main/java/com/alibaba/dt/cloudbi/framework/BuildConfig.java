package com.alibaba.dt.cloudbi.framework;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String ENV = "ONLINE";
}
