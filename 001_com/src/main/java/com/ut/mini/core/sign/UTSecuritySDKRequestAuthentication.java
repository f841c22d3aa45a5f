package com.ut.mini.core.sign;

/**
 * Authentication through the security SDK for the app key given. The security SDK of this build
 * has no signature component, so no request is signed (null), as UTSecurityThridRequestAuthentication
 * answers when it finds none.
 */
public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {

    private final String mAppkey;

    public UTSecuritySDKRequestAuthentication(String appkey) {
        mAppkey = appkey;
    }

    @Override
    public String getAppkey() {
        return mAppkey;
    }

    @Override
    public String getSign(String toBeSignedStr) {
        return null;
    }
}
