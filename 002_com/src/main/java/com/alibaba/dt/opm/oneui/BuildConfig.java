package com.alibaba.dt.opm.oneui;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
