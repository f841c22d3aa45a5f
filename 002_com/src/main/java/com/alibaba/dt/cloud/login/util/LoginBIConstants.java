/*
 * Shared string keys and defaults for the login layer: per-environment login base URLs, the
 * preferences file and key that hold the chosen login type, and the config keys read from the
 * "yunbi-common-config" group.
 */
package com.alibaba.dt.cloud.login.util;

public class LoginBIConstants {

    /**
     * Each login type has a daily, pre and online URL; the ALILANG and TAOBAO sets hold identical
     * values.
     */
    public static final String LOGIN_URL_ALILANG_DAILY = "http://daily.dt.corp.example";
    public static final String LOGIN_URL_ALILANG_PRE = "http://pre.bi-portal.example";
    public static final String LOGIN_URL_ALILANG_ONLINE = "https://www.bi-portal.example";
    public static final String LOGIN_URL_TAOBAO_DAILY = "http://daily.dt.corp.example";
    public static final String LOGIN_URL_TAOBAO_PRE = "http://pre.bi-portal.example";
    public static final String LOGIN_URL_TAOBAO_ONLINE = "https://www.bi-portal.example";

    public static final String SHARED_PREFERENCES_NAME = "settings";

    public static final String KEY_CLOUDBI_LOGIN_TYPE = "cloudbi_login_type";
    public static final String LOGIN_TYPE_ALILANG = "ali";
    public static final String LOGIN_TYPE_TAOBAO = "taobao";

    public static final String ORANGE_LOGINUR_ALILANG = "urlAlibaba";
    public static final String ORANGE_LOGINUR_TAOBAO = "urlTaobao";
    public static final String ORANGE_HELP_URL = "urlHelp";
    public static final String ORANGE_HELP_URL_DEFAULT = "https://www.bi-portal.example/help/phone#/HelpList";
    /**
     * When the config has no value for a key, callers pass the matching _DEFAULT constant as the
     * fallback.
     */
    public static final String ORANGE_APK_URL = "apkDownloadUrl";
    public static final String ORANGE_APK_URL_DEFAULT = "https://appdownload.cdn.example/publish/dt_cloudbi_android_main_builder/latest/cloud-bi.apk";

}
