// Stand-in for the staff login SDK's auth service: one staff auth server request per method.
package com.alibaba.securitysdk.http;

import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.model.CommonBean;
import com.alibaba.securitysdk.model.LoginBean;
import com.alibaba.securitysdk.model.PhoneCodeBean;
import com.alibaba.securitysdk.model.PublicAccountBean;
import com.alibaba.securitysdk.util.SDKEnviroment;

import java.util.HashMap;
import java.util.Map;

public class AuthService {
    private final HttpServiceClient mClient;

    AuthService(HttpServiceClient client) {
        mClient = client;
    }

    static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    private static SDKEnviroment env() {
        return SDKEnviroment.getInstance();
    }

    public void bucLogin(String username, String password, String deviceId, String umid, Callback<LoginBean> cb) {
        mClient.enqueue(env().m_strLoginUrl, params("username", username, "password", password, "deviceId", deviceId, "umid", umid), LoginBean.class, cb);
    }

    public void bucAutoLogin(String accessToken, Callback<CommonBean> cb) {
        mClient.enqueue(env().m_strAutoLoginUrl, params("accessToken", accessToken), CommonBean.class, cb);
    }

    public void bucGetAccessToken(String authCode, String umid, Callback<CommonBean> cb) {
        mClient.enqueue(env().m_strGetAccessTokenUrl, params("authCode", authCode, "umid", umid), CommonBean.class, cb);
    }

    public void bucRenewAccessToken(String accessToken, String refreshToken, Callback<AccessToken> cb) {
        mClient.enqueue(env().m_strRenewAccessTokenUrl, params("accessToken", accessToken, "refreshToken", refreshToken), AccessToken.class, cb);
    }

    public void bucLogout(String loginName, String accessToken, String isDelDevice, Callback<CommonBean> cb) {
        mClient.enqueue(env().m_strLogoutUrl, params("loginName", loginName, "accessToken", accessToken, "isDelDevice", isDelDevice), CommonBean.class, cb);
    }

    public void syncTime(Callback<CommonBean> cb) {
        mClient.enqueue(env().m_strSyncTimeUrl, params(), CommonBean.class, cb);
    }

    public void sendSmsOrVoice(String authCode, boolean isSms, Callback<PhoneCodeBean> cb) {
        mClient.enqueue(env().m_strSendSmsOrVoice, params("authCode", authCode, "isSms", isSms), PhoneCodeBean.class, cb);
    }

    public void bucAuthValidate(String authCode, String phoneCode, String cardNum, Callback<CommonBean> cb) {
        mClient.enqueue(env().m_strAuthValidateUrl, params("authCode", authCode, "phoneCode", phoneCode, "cardNum", cardNum), CommonBean.class, cb);
    }

    public void exchangePublicAccountAccessToken(String accessToken, String account, Callback<CommonBean> cb) {
        mClient.enqueue(env().m_strExchangePbToken, params("accessToken", accessToken, "account", account), CommonBean.class, cb);
    }

    public void getPublicAccountList(String accessToken, Callback<PublicAccountBean> cb) {
        mClient.enqueue(env().m_strGetPublicAccountList, params("accessToken", accessToken), PublicAccountBean.class, cb);
    }
}
