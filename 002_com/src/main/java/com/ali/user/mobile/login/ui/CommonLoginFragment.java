/*
 * The shared base for the account-and-password login fragments. It creates the LoginBusiness for
 * its host activity and wires the widgets that subclasses bind into click handlers, an empty-field
 * checker and text watchers. It applies optional appearance extensions and clears stale login
 * state whenever the user edits the inputs. Subclasses must assign the widget fields before
 * calling afterViews, and onDestroy undoes the listener wiring.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.db.LoginHistoryOperater;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAccountAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;

public abstract class CommonLoginFragment extends BaseFragment implements View.OnClickListener, AUCheckCodeGetter.CheckCodeGetCallback, LoginResultFilter{
    /**
     * Starts as an empty LoginParam so the clearing helpers have an object to work on before a
     * subclass supplies its own from the arguments.
     */
    protected LoginParam mLoginParam = new LoginParam();
    protected View mScreenView;
    protected LoginBusiness mLoginBusiness;
    protected LoginHistoryOperater mHistoryManager;
    protected EditTextHasNullChecker mHasNullChecker;
    protected TextView mRegistNewTV;
    protected AUCheckCodeGetter mLoginCheckCodeGetter;
    protected EditText mCheckCodeInput;
    protected Button mLoginButton;
    protected TextView mLoginFindPwd;
    protected AUAutoCompleteTextView mAccountCompleteTextView;
    protected AUAccountAutoCompleteTextView mAccountInputView;
    protected View mViewContainers;

    protected AUInputBox mPasswordInputBox;
    protected EditText mPasswordInput;
    protected AUTitleBar mTitleBar;

    protected TextView mSwitchUserLogin;

    /**
     * Created at most once per fragment and reused if afterViews runs again. onDestroy detaches
     * them and sets them to null.
     */
    private TextWatcher mAccountTextWatcher;
    private TextWatcher mPasswdTextWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHasNullChecker = new EditTextHasNullChecker();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a UserLoginActivity, which also has to be a BaseFragmentActivity. Any
        // other host fails these casts with a ClassCastException.
        mAttachedActivity = (BaseFragmentActivity) activity;
        mScreenView = ((UserLoginActivity) activity).findViewById(R.id.loginContainer);
        // Created only when absent, so an instance made in onAttach is kept across later onResume
        // calls. The onResume check recreates it if the field is null at that point.
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
    }

    @Override
    protected void afterViews() {
        // mAccountCompleteTextView, mPasswordInputBox, mLoginCheckCodeGetter, mSwitchUserLogin,
        // mLoginButton and mTitleBar must be non-null here. mLoginFindPwd and mRegistNewTV are
        // optional and are checked before use.
        mAccountInputView = mAccountCompleteTextView.getInputView();
        mPasswordInput = mPasswordInputBox.getEtContent();
        mCheckCodeInput = mLoginCheckCodeGetter.getCheckCodeInput().getEtContent();

        mSwitchUserLogin.setOnClickListener(this);
        if (mLoginFindPwd != null) {
            mLoginFindPwd.setOnClickListener(this);
        }
        if (mRegistNewTV != null) {
            mRegistNewTV.setOnClickListener(this);
        }
        mLoginButton.setOnClickListener(this);
        mLoginCheckCodeGetter.setCheckCallback(this);
        mTitleBar.setBackButtonListener(this);
        mTitleBar.setRightButtonListener(this);

        initViewChain();
        mAccountInputView.setDropDownHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        mAccountInputView.setDropDownBackgroundResource(R.drawable.aliuser_history_user_down);

        // With a threshold of 1, the account history drop-down can appear after the first typed
        // character.
        mAccountInputView.setThreshold(1);

        if (mAccountTextWatcher == null) {
            mAccountTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // This runs before any edit to the account, so a changed account drops the
                    // saved scene, token and check code that belonged to the previous entry.
                    cleanData();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            };

        }
        mAccountInputView.addTextChangedListener(mAccountTextWatcher);

        if (mPasswdTextWatcher == null) {
            mPasswdTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A password edit clears only the scene and token. Any check code already
                    // entered is kept.
                    cleanDataHodler();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            };
        }
        mPasswordInput.addTextChangedListener(mPasswdTextWatcher);

        LoginApprearanceExtensions extensions = AliUserLogin.mAppreanceExtentions;
        // The extensions are optional. Without them every widget keeps its layout default. A hint
        // or button text is applied only when it is non-empty, so null or "" leaves the layout
        // text in place.
        if (extensions != null) {
            if (!extensions.needFindPwd() && mLoginFindPwd != null) {
                mLoginFindPwd.setVisibility(View.GONE);
            }
            if (!extensions.needRegister() && mRegistNewTV != null) {
                mRegistNewTV.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(extensions.getPasswordInputHint())) {
                mPasswordInputBox.setHint(extensions.getPasswordInputHint());
            }
            if (!TextUtils.isEmpty(extensions.getLoginButtonText())) {
                mLoginButton.setText(extensions.getLoginButtonText());
            }
            if (!extensions.needLoginTitle()) {
                mTitleBar.setVisibility(View.GONE);
            }

        }
        // The superclass afterViews is called last, after all wiring and appearance changes are
        // done.
        super.afterViews();
    }

    private void cleanDataHodler() {
        // State is kept when the login follows registration or password recovery, because the
        // scene, token and "_ap_action" entry were set by that flow and are still needed. In every
        // other case they are cleared.
        if (mLoginParam != null && !mLoginParam.isFromRegister
                && !mLoginParam.isFoundPassword) {
            mLoginParam.scene = null;
            mLoginParam.token = null;
            if (mLoginParam.externParams != null) {
                mLoginParam.externParams.remove("_ap_action");
            }

        }

    }

    protected void cleanData() {
        cleanDataHodler();
        resetCheckCode();

    }

    protected void resetCheckCode() {
        mLoginParam.checkCodeId = null;
        mLoginParam.checkCode = null;
        // Hiding the getter also removes the check code field from view until something shows it
        // again.
        mLoginCheckCodeGetter.setVisibility(View.GONE);
    }

    private void initViewChain() {
        // The login button and the account, password and check code inputs are registered with
        // mHasNullChecker. The checker also listens for text changes on each of those inputs.
        mHasNullChecker.addNeedEnabledButton(mLoginButton);
        mHasNullChecker.addNeedCheckView(mAccountInputView);
        mAccountInputView.addTextChangedListener(mHasNullChecker);

        mHasNullChecker.addNeedCheckView(mPasswordInput);
        mPasswordInput.addTextChangedListener(mHasNullChecker);
        mCheckCodeInput.addTextChangedListener(mHasNullChecker);
        mHasNullChecker.addNeedCheckView(mCheckCodeInput);
    }

    @Override
    public void onDestroy() {
        if (mHasNullChecker != null) {
            // Listeners are taken off the views before the checker is released, so no late text
            // change reaches a released checker or a destroyed fragment.
            mAccountInputView.removeTextChangedListener(mHasNullChecker);
            mPasswordInput.removeTextChangedListener(mHasNullChecker);
            mCheckCodeInput.removeTextChangedListener(mHasNullChecker);
            if (mAccountTextWatcher != null) {
                mAccountInputView.removeTextChangedListener(mAccountTextWatcher);
                mAccountTextWatcher = null;
            }
            if (mPasswdTextWatcher != null) {
                mPasswordInput.removeTextChangedListener(mPasswdTextWatcher);
                mPasswdTextWatcher = null;
            }
            mHasNullChecker.release();
            mHasNullChecker = null;
        }
        super.onDestroy();
    }

    public abstract LoginType getLoginType();

}
