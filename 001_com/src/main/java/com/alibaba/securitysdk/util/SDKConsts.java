/*
 * Keeps process-wide state as public static fields that any class can read or assign. It holds
 * login and activation flags, identity strings, a cached token, a certificate path, device
 * identifiers and three fixed integer codes.
 */
package com.alibaba.securitysdk.util;

import com.taobao.verify.Verifier;

public class SDKConsts {
    public static final int ACCESS_TOKEN_EXPIRED = 102; // accessToken过期
    public static final int DEVICE_LOST = 209; // 设备丢失

    public static final int URL_EXPIRE = 3; // URL过期

    /**
     * These start as false or empty in every process, and nothing in this class saves or restores
     * them.
     */
    public static boolean bLogin = false;
    public static boolean bActivate = false;
    public static String strLocusTime = "";
    public static boolean firstPassSecondAuth = false;

    /**
     * 	客户前台服务器传过来的用户 Id,员工号
     * */
    public static String strUserId = "";
    public static String strEmplyeeId = "";

    /**
     * 	服务器端或客户端缓存的 token
     * */
    public static String strUserToken = "";

    /**
     * 	证书文件路径
     * */
    public static String strCertFilePath = "";
    /**
     * 	设备指纹
     * */
    public static String strUmid = "";
    /**
     * 	Mac地址
     * */
    public static String strMac = "";

    public SDKConsts() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
