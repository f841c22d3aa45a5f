/*
 * Holds SDK settings: a shared native-library-loaded flag, plus per-instance debug, app key,
 * device id and version strings.
 */
package com.taobao.ma.common.config;

public class MaConfig {
    /**
     * This is an instance field, so it is initialised before the string fields below that use it
     * as their default.
     */
    public final String EMPTY_STRING = "";
    public static boolean hasSoLoaded = false; //标记so是否已加载，避免重复加载

    public boolean isDebug = false;
    public String appkey = EMPTY_STRING;
    public String utdid = EMPTY_STRING;
    public String onesdkversion = EMPTY_STRING;
    
}
