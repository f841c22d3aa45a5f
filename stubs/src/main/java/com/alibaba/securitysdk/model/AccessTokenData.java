// Stand-in for the staff login SDK's refreshed token pair.
package com.alibaba.securitysdk.model;

public class AccessTokenData {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
