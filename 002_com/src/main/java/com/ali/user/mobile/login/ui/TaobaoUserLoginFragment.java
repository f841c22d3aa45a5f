/*
 * The default account login fragment. onCreate reads the login state from the arguments, and
 * onCreateView binds the widgets and runs afterViews. Before and after the base setup, afterViews
 * applies provider-specific visibility, prefills an account that came from registration, and
 * reports load time and an open broadcast. Its switch button swaps in an AlipayUserLoginFragment
 * in the same container, and its help button opens a web page.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.webview.WebViewActivity;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class TaobaoUserLoginFragment extends AliUserLoginFragment {
    protected final String TAG="login.TaobaoUserLoginFragment";

    /**
     * The start of rendering for the load-time event. It is read from the "startTime" argument, or
     * set to the current time when that value is missing or not positive.
     */
    public long mRenderStartTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null){
            contentView = inflater.inflate(R.layout.taobaouser_login_fragment, container, false);
        }
        // All the widgets the base afterViews uses are assigned before afterViews is called below.
        mTitleBar = (AUTitleBar) contentView.findViewById(R.id.titlebar);

        //忘记密码
        mLoginFindPwd = (TextView)contentView.findViewById(R.id.loginFindPwd);
        //登录
        mLoginButton = (Button)contentView.findViewById(R.id.loginButton);
        //用户账号,自动完成组件
        mAccountCompleteTextView = (AUAutoCompleteTextView)contentView.findViewById(R.id.userAccountInput);
        //快速注册
        mRegistNewTV = (TextView) contentView.findViewById(R.id.registNewUser);

        mViewContainers = contentView.findViewById(R.id.viewContainers);

        mSwitchUserLogin = (TextView)contentView.findViewById(R.id.switchLogin);

        mPasswordInputBox = (AUInputBox)contentView.findViewById(R.id.userPasswordInput);

        //验证码
        mLoginCheckCodeGetter = (AUCheckCodeGetter)contentView.findViewById(R.id.checkCodeGetter);

        // onCreate has already run initParams by this point, so mLoginParam and mRenderStartTime
        // are set when afterViews reads them.
        afterViews();

        if (Debuggable.isDebug()) {
            AliUserLog.d(TAG, "onCreateView");
        }
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page the activity was last tracked under is closed before "Page_Login1" is opened on
        // each resume.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), "Page_Login1");
    }

    private void initParams() {
        Bundle argBundle = getArguments();
        if (argBundle != null) {
            mLoginParam = (LoginParam)argBundle.get("key_loginParam");
            // These fields of mLoginBusiness are set here, and mLoginBusiness exists because the
            // base onAttach runs before onCreate. isFromRegist needs a non-null LoginParam marked
            // isFromRegister, and registAccount falls back to "".
            mLoginBusiness.isFromRegist = mLoginParam != null && mLoginParam.isFromRegister;
            mLoginBusiness.utFromRegist = argBundle.getBoolean("ut_from_register");
            mLoginBusiness.registAccount = mLoginParam == null? "" : mLoginParam.loginAccount;
            mRenderStartTime = argBundle.getLong("startTime");
        }

        if (mRenderStartTime <= 0) {
            mRenderStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void afterViews() {
        // The register link is made visible before the base setup runs. If the appearance
        // extensions disable registration, the base afterViews hides it again.
        mRegistNewTV.setVisibility(View.VISIBLE);
        // The provider-specific options apply only when the data provider is a TaobaoAppProvider.
        // For any other provider, the find-password link and switch link keep their layout
        // visibility.
        if (DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider &&
                ((TaobaoAppProvider) DataProviderFactory.getDataProvider()).isFindPWDDegrade()) {
            mLoginFindPwd.setVisibility(View.GONE);
        }

        if (DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider &&
                ((TaobaoAppProvider) DataProviderFactory.getDataProvider()).needAlipayLogin()) {
            mSwitchUserLogin.setVisibility(View.VISIBLE);
        }

        // mAccountInputView is assigned inside the base afterViews, so the prefill below has to
        // come after this call.
        super.afterViews();
        // the account that the register screens made, to log in with
        if (mLoginParam != null && mLoginParam.isFromRegister) {
            // setText fires the account watcher, which runs cleanData. Because isFromRegister is
            // true, the scene and token survive and only the check code is reset.
            mAccountInputView.setText(mLoginParam.loginAccount);
        }
        // The load time is the milliseconds since mRenderStartTime. For example, a start of 1000
        // and a current time of 1350 report 350.
        TBS.Ext.commitEvent("Page_Login", 65178, "load", (System.currentTimeMillis() - mRenderStartTime), "", new String[]{""});

        // The local broadcast tells in-process receivers that the login screen was opened.
        LocalBroadcastManager.getInstance(mAttachedActivity.getApplicationContext()).sendBroadcast(new Intent("com.ali.user.sdk.login.OPEN"));


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // The order here is the reverse of AlipayUserLoginFragment: the other fragment is shown or
        // added first, and only then is this tag's fragment hidden.
        if (viewId == R.id.switchLogin) {
        UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login1", "Page_Login1-Button-ChooseAlipayLogin");
            UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
            Fragment alipayLoginFragment = mFragmentManager.findFragmentByTag("aliuser_alipay_login");
            // A hidden fragment under the "aliuser_alipay_login" tag is shown again. Otherwise a
            // new AlipayUserLoginFragment is added to loginContainer with commitAllowingStateLoss.
            if (alipayLoginFragment != null && alipayLoginFragment.isHidden()) {
                mFragmentManager.beginTransaction().show(alipayLoginFragment).commit();
            } else {
                alipayLoginFragment = new AlipayUserLoginFragment();
                mFragmentManager.beginTransaction().add(R.id.loginContainer, alipayLoginFragment, "aliuser_alipay_login").commitAllowingStateLoss();
            }

            Fragment taobaoLoginFragment = mFragmentManager.findFragmentByTag("aliuser_taobao_login");
            if (taobaoLoginFragment != null && taobaoLoginFragment.isVisible()) {
                mFragmentManager.beginTransaction().hide(taobaoLoginFragment).commit();
            }
        }  else if(viewId == R.id.title_bar_right_button) {
            UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login1", "Page_Login1-Button-Help");
            UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
            String url = "https://h5.m.taobao.com/alone/service.html?pageName=n_signin_taobao";
            // The help page address is sent to WebViewActivity in the "UrlKey" extra.
            Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
            intent.putExtra("UrlKey", url);
            startActivity(intent);
        }
    }

    @Override
    public LoginType getLoginType() {
        return LoginType.TAOBAO_ACCOUNT;
    }
}
