package com.alibaba.dt.opm.util;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
