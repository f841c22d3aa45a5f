package com.alibaba.dt.cloudbi.sharelibrary;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
