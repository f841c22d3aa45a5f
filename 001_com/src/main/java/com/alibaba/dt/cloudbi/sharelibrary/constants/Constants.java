/*
 * Fully qualified class names of the main and login activities, kept as string constants in a
 * class that cannot be instantiated.
 */
package com.alibaba.dt.cloudbi.sharelibrary.constants;

/**
 * 常量类
 *
 */
@SuppressWarnings("unused")
public class Constants {

    public static final String MAIN_ACTIVITY = "com.alibaba.dt.cloudbi.application.NavigationActivity";
    public static final String LOGIN_ACTIVITY = "com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity";

    private Constants() {
    }
}
