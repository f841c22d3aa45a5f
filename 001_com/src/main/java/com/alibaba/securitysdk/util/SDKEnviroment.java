/*
 * Holds the authentication service's base address and the full endpoint URLs derived from it, plus
 * static configuration values such as app code, key, salts and partner id. setEnvironment switches
 * the base address between the ONLINE and DAILY hosts. The singleton returned by getInstance
 * appends each fixed path to that base once, in its constructor. Because the URLs are frozen then,
 * setEnvironment must run before the first getInstance; a later switch changes m_strAlilang but
 * not any endpoint field.
 */
package com.alibaba.securitysdk.util;

import com.taobao.verify.Verifier;

/**
 * Description: 系统路径配置类
 * 
 * 
 */
public class SDKEnviroment {
    private static SDKEnviroment instance = null;
    /**
     * All of these start null and are assigned from outside this class; SignUtil reads
     * m_alilangMd5Salt as the salt for every signature.
     */
    public static String m_strAppCode = null;
    public static String m_strBlowFishKey = null;
    public static String m_strMd5Salt = null;
    public static String m_alilangMd5Salt = null;
    public static String m_partnerId = null;
    /**
     * Defaults to the ONLINE host, so skipping setEnvironment gives the same base as choosing
     * ONLINE.
     */
    public static String m_strAlilang = "https://auth-service.example";

    /**
     * 登录url
     */
    public String m_strLoginUrl;

    /**
     * 发送短信语音验证码
     */
    public String m_strSendSmsOrVoice;

    /**
     * 校验短信验证码
     */
    public String m_strAuthValidateUrl;

    /**
     * 自动登录认证url
     */
    public String m_strAutoLoginUrl;
    
    /**
     * 退出url
     */
    public String m_strLogoutUrl;
    
    /**
     * 获取accessToken
     */
    public String m_strGetAccessTokenUrl;
    
    /**
     * 公号获取加密accessToken和公号信息
     */
    public String m_strExchangePbToken;

    /**
     * 同步时间url
     */
    public String m_strSyncTimeUrl;

    /**
     * 获取证书url
     */
    public String m_strCertDownloadUrl;
    
    /**
     * 获取公号信息列表
     */
    public String m_strGetPublicAccountList;
    
    /**
     * 上传截图
     */
    public String m_strUploadShot;
    
    /**
     * 刷新accessToken
     */
    public String m_strRenewAccessTokenUrl;

    /**
     * Selects which host setEnvironment writes into m_strAlilang.
     */
    public static enum Enviroment {
        DAILY, ONLINE;

        Enviroment() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    public static enum FilterType {
        EMAIL, WORK, WANGANG, OTHER; // 类型

        FilterType() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    /**
     * 构造函数
     */
    private SDKEnviroment() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

        // Each URL is concatenated from m_strAlilang as it stands right now, so it reflects
        // whichever environment was set before the first getInstance.
        m_strLoginUrl = m_strAlilang + "/auth/rpc/identify/login.json";
        m_strSendSmsOrVoice = m_strAlilang + "/auth/rpc/identify/sendOauthCode.json";
        m_strAuthValidateUrl = m_strAlilang + "/auth/rpc/identify/authValidate.json";
        m_strAutoLoginUrl = m_strAlilang + "/auth/rpc/identify/verify.json";
        m_strLogoutUrl = m_strAlilang + "/auth/rpc/identify/logout.json";
        m_strGetAccessTokenUrl = m_strAlilang + "/auth/rpc/identify/getAccessToken.json";
        m_strExchangePbToken = m_strAlilang + "/auth/rpc/identify/exchangePublicAccountAccessToken.json";
        m_strSyncTimeUrl = m_strAlilang + "/auth/rpc/otp/getServerTime.json";
        m_strCertDownloadUrl = m_strAlilang + "/auth/rpc/cert/apply.json";
        m_strGetPublicAccountList = m_strAlilang + "/auth/rpc/userinfo/getUserAccounts.json";
        m_strUploadShot = m_strAlilang + "/auth/rpc/b8a6c4/d8c877.json";
        m_strRenewAccessTokenUrl = m_strAlilang + "/auth/rpc/identify/refreshToken.json";
    }

    /**
     * 设置环境
     * 
     * @param enviroment
     */
    public static void setEnvironment(Enviroment enviroment) {
        // A null argument matches neither branch and leaves the current host unchanged.
        if (enviroment == Enviroment.ONLINE) {
            m_strAlilang = "https://auth-service.example";
        } else if (enviroment == Enviroment.DAILY) {
            m_strAlilang = "https://auth-service-test.example";
        }
    }

    /**
     * 获取单例
     * 
     * @return
     */
    public static SDKEnviroment getInstance() {
        // Lazy, unsynchronised creation; once built, the instance is never replaced, so its
        // endpoints stay fixed for the life of the process.
        if (instance == null) {
            instance = new SDKEnviroment();
        }

        return instance;
    }
}
