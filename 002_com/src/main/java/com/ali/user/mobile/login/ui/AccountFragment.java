/*
 * Builds a code-only login form of account input, password input and an OK button. A click runs
 * login(), which validates the input, fills the shared mLoginParam, shows progress and hands it to
 * LoginBusiness. LoginBusiness reports back through the LoginResultFilter callbacks, which dismiss
 * the progress. The business is created in onAttach and released in onDestroy, bracketing every
 * click.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

/**
 * The account screen's login (UserAccountActivity): account and password of a Taobao account,
 * logged in from the account center (isFromAccount). A login that succeeds is handed to the login
 * SDK (its session) and closes the screen with RESULT_OK.
 */
public class AccountFragment extends BaseFragment implements LoginResultFilter {

    protected LoginParam mLoginParam = new LoginParam();
    protected LoginBusiness mLoginBusiness;
    protected EditText mAccountInput;
    protected EditText mPasswordInput;
    protected Button mLoginButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the business exists before the button can be
        // pressed.
        mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A LoginParam passed in the arguments replaces the empty default, so its account is
        // prefilled in the input.
        if (args != null && args.getSerializable("key_loginParam") != null) {
            mLoginParam = (LoginParam) args.getSerializable("key_loginParam");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        mAccountInput = new EditText(inflater.getContext());
        mAccountInput.setText(mLoginParam.loginAccount);
        mPasswordInput = new EditText(inflater.getContext());
        mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLoginButton = new Button(inflater.getContext());
        mLoginButton.setText(android.R.string.ok);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        view.addView(mAccountInput);
        view.addView(mPasswordInput);
        view.addView(mLoginButton);
        // Called only after all three views exist, so it can use them.
        afterViews();
        return view;
    }

    protected void login() {
        // The account is trimmed but the password is not, so spaces in a password are kept.
        String account = mAccountInput.getText().toString().trim();
        String password = mPasswordInput.getText().toString();
        // With either field empty, nothing is sent and no message is shown.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        // The same LoginParam object is reused and overwritten on every attempt.
        mLoginParam.loginType = LoginType.TAOBAO_ACCOUNT.getType();
        mLoginParam.loginAccount = account;
        mLoginParam.loginPassword = password;
        mLoginParam.isFromAccount = true;
        // The progress dialog is dismissed in onSuccess or onError.
        mAttachedActivity.showProgress("");
        mLoginBusiness.login(mLoginParam);
    }

    @Override
    public void onSuccess(MtopMloginServiceLoginResponseData reply, boolean fromRegister) {
        mAttachedActivity.dismissProgressDialog();
        // the login SDK keeps the session of this login
        if (AliUserLogin.mLoginCaller != null) {
            AliUserLogin.mLoginCaller.loginSuccess(reply);
        }
        // The starter of the hosting activity receives RESULT_OK before it closes.
        mAttachedActivity.setResult(Activity.RESULT_OK);
        mAttachedActivity.finish();
    }

    @Override
    public void onError(MtopMloginServiceLoginResponseData reply) {
        // A failure only dismisses the progress; the screen stays open for another try.
        mAttachedActivity.dismissProgressDialog();
    }

    @Override
    public void onCheckCodeRefresh(Drawable checkCode) {
    }

    @Override
    public void onResetCheckCode() {
    }

    @Override
    public void onDestroy() {
        // Releases the business before the fragment goes away, so it stops holding this fragment
        // as its callback.
        mLoginBusiness.release();
        super.onDestroy();
    }
}
