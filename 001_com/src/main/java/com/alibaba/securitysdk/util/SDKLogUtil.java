/*
 * Loads localized error messages from the host app's string resources into static fields and
 * defines three log tag names. init must run with a valid Context before the message fields are
 * read; until then each one is an empty string.
 */
package com.alibaba.securitysdk.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.securitysdk.common.SDKResource;
import com.taobao.verify.Verifier;

/**
 * Description:用于查看各个接口的流程及状态 各个通道的Log以字符串分割
 * 
 * 
 */
public class SDKLogUtil {
    public static String m_StrServiceError = "";
    public static String m_StrNetworkError = "";
    public static String m_StrClientError = "";
    public static String m_StrServiceRspError = "";
    public static String m_StrServiceRspNull = "";
    public static String m_StrLoginSystemError = "";

    public SDKLogUtil() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    public static void init (Context context) {
            // The tag fields are declared further down, but static initialisers run when the class
            // loads, so they already hold their values here. The boolean results are discarded.
            Log.isLoggable(DID, Log.ERROR);
            Log.isLoggable(CERT, Log.ERROR);
            Log.isLoggable(WIFI, Log.ERROR);
       
        // Each resource id is looked up by name through SDKResource, so the names must match the
        // string resource names exactly, including the spelling sdk_client_erorr.
        m_StrServiceError = context.getString(SDKResource.getResourceId(context, SDKResource.ResType.string, "sdk_service_error"));
        m_StrNetworkError = context.getString(SDKResource.getResourceId(context, SDKResource.ResType.string, "sdk_network_error"));
        m_StrClientError = context.getString(SDKResource.getResourceId(context, SDKResource.ResType.string, "sdk_client_erorr"));
        m_StrServiceRspError = context.getString(SDKResource.getResourceId(context, SDKResource.ResType.string, "sdk_service_rsp_error"));
        m_StrServiceRspNull = context.getString(SDKResource.getResourceId(context, SDKResource.ResType.string, "sdk_service_rsp_null"));
        m_StrLoginSystemError = context.getString(SDKResource.getResourceId(context, SDKResource.ResType.string, "sdk_login_system_error"));
    }

    public static String DID = "DID";
    public static String CERT = "CERT";
    public static String WIFI = "WIFI";

}
