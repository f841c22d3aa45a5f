package com.alibaba.dt.util.network;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
