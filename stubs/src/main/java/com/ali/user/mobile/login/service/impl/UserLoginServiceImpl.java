// Stand-in for the login SDK's login service: login by account and password, and by the login
// token of an earlier step, at the login gateway (APIs mtop.aliuser.login.unify / .token).
package com.ali.user.mobile.login.service.impl;

import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.alibaba.fastjson.JSON;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserLoginServiceImpl {
    private static final UserLoginServiceImpl INSTANCE = new UserLoginServiceImpl();

    public static UserLoginServiceImpl getInstance() {
        return INSTANCE;
    }

    static class LoginRequest implements IMTOPDataObject {
        String API_NAME;
        String VERSION = "1.0";
        boolean NEED_ECODE = false;
        String loginType;
        String loginId;
        String password;
        String token;
        String scene;
        String checkCode;
        String checkCodeId;
        String ext;

        LoginRequest(String api, LoginParam param) {
            API_NAME = api;
            loginType = param.loginType;
            loginId = param.loginAccount;
            scene = param.scene;
            checkCode = param.checkCode;
            checkCodeId = param.checkCodeId;
            ext = param.externParams == null ? null : JSON.toJSONString(param.externParams);
        }
    }

    public MtopMloginServiceLoginResponseData unifyLoginWithTaobaoGW(LoginParam param) {
        LoginRequest request = new LoginRequest("mtop.aliuser.login.unify", param);
        request.password = param.loginPassword;
        return MtopCall.call(request, MtopMloginServiceLoginResponseData.class);
    }

    public MtopMloginServiceLoginResponseData loginByToken(LoginParam param) {
        LoginRequest request = new LoginRequest("mtop.aliuser.login.token", param);
        request.token = param.token;
        return MtopCall.call(request, MtopMloginServiceLoginResponseData.class);
    }
}
