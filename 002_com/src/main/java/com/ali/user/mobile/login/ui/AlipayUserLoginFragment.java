/*
 * A login screen fragment that reads its login state from the fragment arguments in onCreate,
 * builds or reuses a layout in onCreateView, and binds the widgets the base class needs. It then
 * hands control to the inherited afterViews setup. It sends page and button analytics. Its switch
 * button swaps it out for a TaobaoUserLoginFragment in the shared login container, and its help
 * button opens a web page.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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

public class AlipayUserLoginFragment extends AliUserLoginFragment {

    /**
     * The time used as the start of rendering. It is taken from the "startTime" argument, or set
     * to the current time when that is missing or not positive.
     */
    public long mRenderStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams writes into mLoginBusiness. That object is created in the base onAttach,
        // which the fragment lifecycle runs before onCreate.
        initParams();
        TBS.Ext.commitEvent("Page_Login", 2001, "");
    }

    private void initParams() {
        Bundle argBundle = getArguments();
        if (argBundle != null) {
            // The LoginParam in the arguments replaces the default instance the base class
            // creates.
            mLoginParam = (LoginParam)argBundle.get("key_loginParam");
            // The flag is true only when a LoginParam was passed and it is marked as coming from
            // registration. Without a LoginParam, registAccount becomes "" instead of null.
            mLoginBusiness.isFromRegist = mLoginParam != null && mLoginParam.isFromRegister;
            mLoginBusiness.utFromRegist = argBundle.getBoolean("ut_from_register");
            mLoginBusiness.registAccount = mLoginParam == null? "" : mLoginParam.loginAccount;
            // Bundle.getLong returns 0 for a missing key, and the check below replaces 0 with the
            // current time.
            mRenderStartTime = argBundle.getLong("startTime");
        }

        if (mRenderStartTime <= 0) {
            mRenderStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view from the superclass takes priority, and this fragment's own layout is inflated
        // only when the superclass returns null.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null){
            contentView = inflater.inflate(R.layout.alipayuser_login_fragment, container, false);
        }
        afterSetContentView(contentView);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking for the page the host activity was last marked with is ended before
        // "Page_Login2" is started, so each resume starts a fresh page record.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), "Page_Login2");
    }

    private void afterSetContentView(View contentView) {
        // Every widget has to be assigned before afterViews runs, because the base setup calls
        // methods on most of them without null checks.
        mViewContainers = contentView.findViewById(R.id.viewContainers);
        mLoginFindPwd = (TextView)contentView.findViewById(R.id.loginFindPwd);
        mLoginCheckCodeGetter = (AUCheckCodeGetter)contentView.findViewById(R.id.checkCodeGetter);
        mTitleBar = (AUTitleBar) contentView.findViewById(R.id.titlebar);
        mSwitchUserLogin = (TextView)contentView.findViewById(R.id.switchLogin);
        mAccountCompleteTextView = (AUAutoCompleteTextView)contentView.findViewById(R.id.userAccountInput);
        mRegistNewTV = (TextView)contentView.findViewById(R.id.registNewUser);
        mLoginButton = (Button)contentView.findViewById(R.id.loginButton);
        mPasswordInputBox = (AUInputBox)contentView.findViewById(R.id.userPasswordInput);

        afterViews();
    }

    @Override
    protected void afterViews() {
        // The base setup runs first, so hiding the register link afterwards keeps it hidden no
        // matter what the appearance extensions allow.
        super.afterViews();
        //GONE, 关闭快速注册
        mRegistNewTV.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The superclass handles the clicks shared by all login fragments first. This method only
        // adds the switch and help cases.
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.switchLogin) {
            UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login1", "Page_Login2-Button-ChooseTaobaoLogin");
            UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
            // The fragment under the "aliuser_alipay_login" tag is hidden only while it is
            // visible.
            Fragment alipayLoginFragment = mFragmentManager.findFragmentByTag("aliuser_alipay_login");
            if (alipayLoginFragment != null && alipayLoginFragment.isVisible()) {
                mFragmentManager.beginTransaction().hide(alipayLoginFragment).commit();
            }
            Fragment taobaoLoginFragment = mFragmentManager.findFragmentByTag("aliuser_taobao_login");
            if (taobaoLoginFragment != null && taobaoLoginFragment.isHidden()) {
                // An existing hidden fragment under the other tag is shown again. Otherwise a new
                // TaobaoUserLoginFragment is added to loginContainer with commitAllowingStateLoss,
                // so the add does not throw if the activity state was already saved.
                mFragmentManager.beginTransaction().show(taobaoLoginFragment).commit();
            } else {
                taobaoLoginFragment = new TaobaoUserLoginFragment();
                mFragmentManager.beginTransaction().add(R.id.loginContainer, taobaoLoginFragment, "aliuser_taobao_login").commitAllowingStateLoss();
            }
        } else if(viewId == R.id.title_bar_right_button) {
            UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login1", "Page_Login2-Button-Help");
            UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
            String url = "https://h5.m.taobao.com/alone/service.html?pageName=n_signin_alipay";
            // The help page address is passed to WebViewActivity under the "UrlKey" extra.
            Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
            intent.putExtra("UrlKey", url);
            startActivity(intent);
        }
    }

    @Override
    public LoginType getLoginType() {
        return LoginType.ALIPAY_ACCOUNT;
    }
}
