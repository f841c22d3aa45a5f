package com.ali.user.mobile.login.biz;

import android.content.Context;

import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.register.param.RegistParam;

/**
 * What a login screen asks of its business: log in, refresh the check code, find the password,
 * register.
 */
public interface ILoginBusiness {
    void login(LoginParam loginParam);

    void reloadCheckCode();

    void toForgetPassword(Context context);

    void toRegist(Context context, RegistParam registParam);
}
