package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.service.impl.MtopCall;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckSMSResponseData;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.ali.user.mobile.utils.StringUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The register step after the SMS check: the new account's login password, for the mobile number
 * ("mobileno") and register token ("token") of the checked step. The password goes to the login
 * gateway with them; once the account is made, the register screens close and the login screen
 * shows with the new account's name (its mobile number) filled in.
 */
public class AliUserRegisterSetLoginPassword extends BaseFragmentActivity implements View.OnClickListener {

    protected String mToken;
    protected String mMobileNo;
    protected EditText mPasswordInput;
    protected View mSubmitButton;
    private EditTextHasNullChecker mHasNullChecker;

    static class SetPasswordRequest implements IMTOPDataObject {
        String API_NAME = "mtop.aliuser.register.setpassword";
        String VERSION = "1.0";
        String mobileNo;
        String token;
        String password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isLoginObserver = true;
        super.onCreate(savedInstanceState);
        mToken = getIntent().getStringExtra("token");
        mMobileNo = getIntent().getStringExtra("mobileno");
        setContentView(R.layout.set_login_password);
        mPasswordInput = (EditText) findViewById(R.id.userPasswordInput);
        mSubmitButton = findViewById(R.id.nextStep);
        // the submit button stays disabled while the password is empty
        mHasNullChecker = new EditTextHasNullChecker();
        mHasNullChecker.addNeedEnabledButton(mSubmitButton);
        mHasNullChecker.addNeedCheckView(mPasswordInput);
        mPasswordInput.addTextChangedListener(mHasNullChecker);
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showProgress("");
        final SetPasswordRequest request = new SetPasswordRequest();
        request.mobileNo = mMobileNo;
        request.token = mToken;
        request.password = mPasswordInput.getText().toString();
        new AsyncTask<Void, Void, MtopRegisterCheckSMSResponseData>() {
            @Override
            protected MtopRegisterCheckSMSResponseData doInBackground(Void... params) {
                try {
                    return MtopCall.call(request, MtopRegisterCheckSMSResponseData.class);
                } catch (RuntimeException e) {
                    SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
                    return null;
                }
            }

            // A null reply was told by the exception handler; a refusal shows the server's message.
            @Override
            protected void onPostExecute(MtopRegisterCheckSMSResponseData reply) {
                dismissProgressDialog();
                if (reply == null) {
                    return;
                }
                if (StringUtil.equals(reply.actionType, "SUCCESS")) {
                    // the login screen under the register screens comes back (they close) with the account
                    LoginParam loginParam = new LoginParam();
                    loginParam.loginAccount = mMobileNo;
                    loginParam.isFromRegister = true;
                    startActivity(new Intent(AliUserRegisterSetLoginPassword.this, UserLoginActivity.class)
                            .putExtra("key_loginParam", loginParam).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    toast(reply.message, 3000);
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        mPasswordInput.removeTextChangedListener(mHasNullChecker);
        mHasNullChecker.release();
        super.onDestroy();
    }
}
