package com.ali.user.mobile.common.api;

/**
 * How the host app wants the login screens to look. Every getter has the SDK's default (null text
 * keeps the layout's own, true shows the part); the host overrides what it changes.
 */
public class LoginApprearanceExtensions {

    public String getLoginPageTitle() {
        return null;
    }

    public String getUserNameInputHint() {
        return null;
    }

    public String getPasswordInputHint() {
        return null;
    }

    public String getLoginButtonText() {
        return null;
    }

    public boolean needRegister() {
        return true;
    }

    public boolean needFindPwd() {
        return true;
    }

    public boolean needLoginTitle() {
        return true;
    }

    public boolean needLoginBackButton() {
        return true;
    }

    /** A fragment class (public, no-argument) that replaces the whole account screen, or null. */
    public Class<?> getFullyCustomizeAccountFragment() {
        return null;
    }
}
