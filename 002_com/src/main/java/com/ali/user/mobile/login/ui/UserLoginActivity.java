package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.security.ui.R;

/**
 * The login screen: opens on the Taobao login fragment (which switches to the Alipay one) and
 * keeps the login request that the login business hands back after each step; tells the login SDK
 * when it is gone.
 */
public class UserLoginActivity extends BaseFragmentActivity {

    private LoginParam mLoginParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginParam = (LoginParam) getIntent().getSerializableExtra("key_loginParam");
        if (savedInstanceState != null && savedInstanceState.containsKey("key_loginParam")) {
            mLoginParam = (LoginParam) savedInstanceState.getSerializable("key_loginParam");
        }
        setContentView(R.layout.user_login_fragment);
        if (savedInstanceState == null) {
            TaobaoUserLoginFragment fragment = new TaobaoUserLoginFragment();
            if (mLoginParam != null) {
                Bundle args = new Bundle();
                args.putSerializable("key_loginParam", mLoginParam);
                fragment.setArguments(args);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.loginContainer, fragment, "aliuser_taobao_login").commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key_loginParam", mLoginParam);
    }

    @Override
    protected void onDestroy() {
        // as the account screen does: the login SDK hears that its screen is gone
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(UserAccountActivity.RESET_LOGIN_STATUS));
        super.onDestroy();
    }

    public LoginParam getLoginParam() {
        return mLoginParam;
    }

    public void setLoginParam(LoginParam loginParam) {
        mLoginParam = loginParam;
    }
}
