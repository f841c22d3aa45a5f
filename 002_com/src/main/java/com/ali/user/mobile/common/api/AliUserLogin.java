package com.ali.user.mobile.common.api;

/**
 * The login screens' settings from the host: its appearance extensions, and the caller that hears
 * of a login the screens refused.
 */
public class AliUserLogin {

    public interface LoginCaller {
        void failLogin();
    }

    public static LoginApprearanceExtensions mAppreanceExtentions;

    public static LoginCaller mLoginCaller;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }
}
