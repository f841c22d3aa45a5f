// Stand-in for the login SDK's login request: the account, password or login token, and the
// state the server hands back between steps (scene, check code, extra parameters).
package com.ali.user.mobile.login.param;

import java.io.Serializable;
import java.util.Map;

public class LoginParam implements Serializable {
    public String loginType;
    public String loginAccount;
    public String loginPassword;
    public String token;
    public String scene;
    public String checkCode;
    public String checkCodeId;
    public String havanaId;
    public String deviceTokenKey;
    public String h5QueryString;
    public boolean isFromAccount;
    public boolean isFromRegister;
    public boolean isFoundPassword;
    public Map<String, String> externParams;
}
