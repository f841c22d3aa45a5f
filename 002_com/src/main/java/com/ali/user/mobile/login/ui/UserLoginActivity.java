package com.ali.user.mobile.login.ui;

import android.os.Bundle;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.param.LoginParam;

/**
 * The login screen: hosts the Taobao and Alipay login fragments and keeps the login request that
 * the login business hands back after each step.
 */
public class UserLoginActivity extends BaseFragmentActivity {

    private LoginParam mLoginParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginParam = (LoginParam) getIntent().getSerializableExtra("key_loginParam");
    }

    public LoginParam getLoginParam() {
        return mLoginParam;
    }

    public void setLoginParam(LoginParam loginParam) {
        mLoginParam = loginParam;
    }
}
