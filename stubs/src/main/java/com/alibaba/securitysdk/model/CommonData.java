// Stand-in for the staff login SDK's common reply data: the token pair and the server time (ms).
package com.alibaba.securitysdk.model;

public class CommonData {
    private String accessToken;
    private String refreshToken;
    private String server_time;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getServer_time() {
        return server_time;
    }
}
