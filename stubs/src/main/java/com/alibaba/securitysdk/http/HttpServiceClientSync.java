// Stand-in for the staff login SDK's blocking requests: the token refresh that
// AlilangSDK.getAccessTokenEx runs off the main thread.
package com.alibaba.securitysdk.http;

import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.util.SDKEnviroment;

public class HttpServiceClientSync {

    /** Refreshes the stored token pair; returns the new access token, or null when refused or failed. */
    public static String renewAccessToken() {
        SDKDbHelper db = SDKDbHelper.getInstance();
        try {
            AccessToken reply = HttpServiceClient.post(SDKEnviroment.getInstance().m_strRenewAccessTokenUrl,
                    AuthService.params("accessToken", db.getAccessToken(), "refreshToken", db.getRefreshToken()), AccessToken.class);
            if (reply == null || !reply.isSuccess() || reply.getData() == null) {
                return null;
            }
            db.passSecondAuth(reply.getData().getAccessToken(), reply.getData().getRefreshToken());
            return reply.getData().getAccessToken();
        } catch (Exception e) {
            return null;
        }
    }
}
