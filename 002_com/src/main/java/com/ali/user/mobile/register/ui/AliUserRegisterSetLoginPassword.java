package com.ali.user.mobile.register.ui;

import android.os.Bundle;

import com.ali.user.mobile.base.BaseFragmentActivity;

/**
 * The register step after the SMS check: the new account's login password, for the mobile number
 * ("mobileno") and register token ("token") of the checked step.
 */
public class AliUserRegisterSetLoginPassword extends BaseFragmentActivity {

    protected String mToken;
    protected String mMobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isLoginObserver = true;
        super.onCreate(savedInstanceState);
        mToken = getIntent().getStringExtra("token");
        mMobileNo = getIntent().getStringExtra("mobileno");
    }
}
