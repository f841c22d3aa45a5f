package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.ali.user.mobile.security.ui.R;

/**
 * The login fragment of an account type: logs in with the typed account, password and (when the
 * server asked for one) check code; opens find-password and register; the back button cancels the
 * login. A login that succeeds is handed to the login SDK (its session) and closes the login screen
 * with RESULT_OK.
 */
public abstract class AliUserLoginFragment extends CommonLoginFragment {

    @Override
    public void onClick(View view) {
        if (view == mLoginButton) {
            onLoginClick();
        } else if (view == mLoginFindPwd) {
            mLoginBusiness.toForgetPassword(mAttachedActivity);
        } else if (view == mRegistNewTV) {
            mLoginBusiness.toRegist(mAttachedActivity, null);
        } else if (view.getId() == R.id.title_bar_back_button) {
            LocalBroadcastManager.getInstance(mAttachedActivity.getApplicationContext())
                    .sendBroadcast(new Intent("com.ali.user.sdk.login.CANCEL"));
            mAttachedActivity.finish();
        }
    }

    protected void onLoginClick() {
        mLoginParam.loginType = getLoginType().getType();
        mLoginParam.loginAccount = mAccountInputView.getText().toString().trim();
        mLoginParam.loginPassword = mPasswordInput.getText().toString();
        if (mLoginCheckCodeGetter.getVisibility() == View.VISIBLE) {
            mLoginParam.checkCode = mCheckCodeInput.getText().toString().trim();
        }
        mLoginBusiness.mClickStartTime = System.currentTimeMillis();
        mAttachedActivity.showProgress("");
        mLoginBusiness.login(mLoginParam);
    }

    @Override
    public void onGetCheckCode() {
        mLoginBusiness.reloadCheckCode();
    }

    @Override
    public void onSuccess(MtopMloginServiceLoginResponseData reply, boolean fromRegister) {
        mAttachedActivity.dismissProgressDialog();
        // the login SDK keeps the session of this login
        if (AliUserLogin.mLoginCaller != null) {
            AliUserLogin.mLoginCaller.loginSuccess(reply);
        }
        mAttachedActivity.setResult(Activity.RESULT_OK);
        mAttachedActivity.finish();
    }

    @Override
    public void onError(MtopMloginServiceLoginResponseData reply) {
        mAttachedActivity.dismissProgressDialog();
    }

    @Override
    public void onCheckCodeRefresh(Drawable checkCode) {
        if (checkCode != null) {
            mLoginCheckCodeGetter.setCheckCodeImg(checkCode);
        }
    }

    @Override
    public void onResetCheckCode() {
        resetCheckCode();
    }
}
