package com.ali.user.mobile.login.biz;

/**
 * Where a login came from, as the login statistics name it: a plain login, or the login right
 * after registering by email or by mobile.
 */
public enum UTLoginFromEnum {
    login, emailReg, mobileReg
}
