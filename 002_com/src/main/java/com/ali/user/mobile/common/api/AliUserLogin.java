package com.ali.user.mobile.common.api;

import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

/**
 * The login screens' settings from the host: its appearance extensions, and the caller that hears
 * of a login the screens refused or made (with the server's reply).
 */
public class AliUserLogin {

    public interface LoginCaller {
        void failLogin();

        void loginSuccess(MtopMloginServiceLoginResponseData reply);
    }

    public static LoginApprearanceExtensions mAppreanceExtentions;

    public static LoginCaller mLoginCaller;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }
}
