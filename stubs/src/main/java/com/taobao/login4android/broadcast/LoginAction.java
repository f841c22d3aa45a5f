// Stand-in for the Taobao login SDK's broadcast actions (the intent action is the constant's name).
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS, NOTIFY_LOGIN_FAILED, NOTIFY_LOGIN_CANCEL, NOTIFY_LOGOUT
}
