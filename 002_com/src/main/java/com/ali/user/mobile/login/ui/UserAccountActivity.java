/*
 * Hosts the traditional account login screen. On creation and on every new intent it puts one
 * login fragment into R.id.loginContainer, either an instance of the fully customised class from
 * the appearance extensions or a default AccountFragment, and hands it the intent's LoginParam as
 * arguments. The activity keeps its own LoginParam, reachable through the getter and setter,
 * across state saving and restoring. Pressing back counts as a login cancel: it broadcasts a
 * cancel action locally and finishes, and destruction then broadcasts RESET_LOGIN_STATUS.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.ali.user.mobile.app.common.init.SDKReport;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.security.ui.R;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

/**
 * 传统登录页面
 */
public class UserAccountActivity extends BaseFragmentActivity {

    /**
     * 页面销毁时发送的广播
     */
    public static final String RESET_LOGIN_STATUS = "NOTIFY_LOGIN_STATUS_RESET";

    /**
     * Only the default-fragment branch assigns this, and only when the intent carries a
     * LoginParam; the custom branch passes whatever value the field already holds, which is 0 on a
     * first open.
     */
    private long       startTime;

    /**
     * Bundle key under which mLoginParam is saved and restored; it differs from the
     * "key_loginParam" extra that is read from intents.
     */
    private static final String KEY_LOGIN_PARAM = "aliuser_loginparam";

    private static final String TAG = "UserAccountActivity";
    
    /**
     * Must be assigned in onCreate before openFragmentByAppId runs, since that method and
     * onActivityResult use it without a null check; it is cleared in onDestroy.
     */
    private FragmentManager mFragmentManager;

    /**
     * Never filled from the launch intent in this class; only setLoginParam or a restored bundle
     * sets it.
     */
    private LoginParam mLoginParam;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	isLoginObserver=true;
        super.onCreate(savedInstanceState);
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
        if (null != savedInstanceState) {
            // Gives the bundle the class loader that can resolve LoginParam, so the serialized
            // object can be read back.
            savedInstanceState.setClassLoader(LoginParam.class.getClassLoader());
            mLoginParam = (LoginParam) savedInstanceState.getSerializable(KEY_LOGIN_PARAM);
        }
        mFragmentManager = getSupportFragmentManager();
        // The fragment transaction is only scheduled here, so the container from the
        // setContentView call below exists by the time it runs.
        openFragmentByAppId(getIntent());
        SDKReport.getInstance().reportAlipayInfo();
        setContentView(R.layout.user_login_fragment);
    }

    private void openFragmentByAppId(Intent intent) {
        LoginApprearanceExtensions appearanceExts = AliUserLogin.mAppreanceExtentions;
        // A registered custom class takes precedence; with no extensions or no class, the default
        // AccountFragment is used.
        if (null != appearanceExts && null != appearanceExts.getFullyCustomizeAccountFragment()) {
            try {

                /**
                 * 将已有的fragment删掉
                 */
                BaseFragment fragment = (BaseFragment) appearanceExts
                    .getFullyCustomizeAccountFragment().newInstance();
                // Removing an earlier fragment with the same tag keeps a repeated open, as from
                // onNewIntent, from stacking a second login fragment in the container.
                Fragment tFragment = mFragmentManager.findFragmentByTag("aliuser_taobao_login");
                if (null != tFragment) {
                    // commitAllowingStateLoss lets the change go through even after the activity
                    // state is saved, but that change is then missing from the saved state.
                    mFragmentManager.beginTransaction().remove(tFragment).commitAllowingStateLoss();
                }

                /**
                 * 给fragment参数
                 */
                if (null != intent) {
                    LoginParam loginParam = (LoginParam) intent.getSerializableExtra("key_loginParam");
                    // Arguments are attached only when a LoginParam extra exists; without one the
                    // fragment is added with no arguments.
                    if (null != loginParam) {

                        Bundle bundle = new Bundle();
                        // The register flag defaults to false when the extra is absent.
                        bundle.putBoolean("ut_from_register",
                            intent.getBooleanExtra("ut_from_register", false));
                        bundle.putLong("startTime", startTime);
                        bundle.putSerializable("key_loginParam", loginParam);
                        fragment.setArguments(bundle);
                    }
                }
                mFragmentManager.beginTransaction()
                    .add(R.id.loginContainer, fragment, "aliuser_taobao_login")
                    .commitAllowingStateLoss();
            } catch (Exception e) {
                // If creating the custom instance or casting it to BaseFragment throws, the stack
                // trace is printed and this call adds no fragment.
                e.printStackTrace();
            }
        } else {
            BaseFragment fragment = new AccountFragment();
            Fragment tFragment = mFragmentManager.findFragmentByTag("aliuser_account_login");
            if (null != tFragment) {
                mFragmentManager.beginTransaction().remove(tFragment).commitAllowingStateLoss();
            }

            /**
             * intent不为null
             */
            if (null != intent) {
                LoginParam loginParam = (LoginParam) intent.getSerializableExtra("key_loginParam");
                if (null != loginParam) {

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ut_from_register",
                        intent.getBooleanExtra("ut_from_register", false));
                    // Start time of the login page, stamped only when arguments are built.
                    startTime = System.currentTimeMillis();
                    bundle.putLong("startTime", startTime);
                    bundle.putSerializable("key_loginParam", loginParam);
                    fragment.setArguments(bundle);
                }
            }
            mFragmentManager.beginTransaction()
                .add(R.id.loginContainer, fragment, "aliuser_account_login").commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the same open path, so the old fragment with the matching tag is removed and a
        // fresh one is added with the new intent's LoginParam.
        openFragmentByAppId(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the default fragment's tag is looked up, so a custom fragment added under the other
        // tag gets no forwarded result here; a hidden fragment is skipped too.
        Fragment fragment = mFragmentManager.findFragmentByTag("aliuser_account_login");
        if (fragment != null && fragment.isVisible()) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null LoginParam is not written, so a later restore reads null for this key.
        if (null != mLoginParam) {
            outState.putSerializable(KEY_LOGIN_PARAM, mLoginParam);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            savedInstanceState.setClassLoader(LoginParam.class.getClassLoader());
            mLoginParam = (LoginParam) savedInstanceState.getSerializable(KEY_LOGIN_PARAM);
        }
    }

    /**
     * 发送取消广播
     */
    private void sendCancelBroadcast() {
        // Local broadcasts reach only receivers registered with LocalBroadcastManager in this
        // process; sendResult is false when none matched.
        boolean sendResult = LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
            new Intent(RESET_LOGIN_STATUS));
        if(Debuggable.isDebug()){
        	AliUserLog.i(TAG, "send RESET_LOGIN_STATUS, sendResult=" + sendResult);
        }
    }

    @Override
    protected void onPause() {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Page disappearance is reported here as well as in onPause.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
        // Sent on every destroy, including after a back press has already broadcast the cancel
        // action.
        sendCancelBroadcast();
        mFragmentManager = null;
        mLoginParam = null;
        super.onDestroy();
    }

    /**
     * 按下了返回，会作为登录取消
     */
    @Override
    public void onBackPressed() {
        TBS.Page.buttonClicked("Button_back");
        // super.onBackPressed is not called; finishCurrentAndNotify does the finishing.
        finishCurrentAndNotify();
    }

    public void finishCurrentAndNotify(){
        // A different action from RESET_LOGIN_STATUS; after a back press the cancel broadcast goes
        // first, then the reset one when the activity is destroyed.
        Intent cancelNotifyIntent = new Intent("com.ali.user.sdk.login.CANCEL");
        boolean sendResult = LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
            cancelNotifyIntent);
        // The progress dialog is dismissed before finish so it does not outlive the activity
        // window.
        dismissProgressDialog();
        if(Debuggable.isDebug()){
            AliUserLog.d(TAG, "notify login cancle : LOGIN_NOTIFY_BIZ。 sendResult=" + sendResult);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
        	// 2.0 以下没有 onBackPressed，在这里处理返回键
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0)  
            {  
            	onBackPressed();
            }
        }
        // The key event is passed on to super in every case, including after the back press was
        // handled above.
        return super.onKeyDown(keyCode, keyEvent);
    }

    public LoginParam getLoginParam() {
        return mLoginParam;
    }

    public void setLoginParam(LoginParam loginParam){
        mLoginParam = loginParam;
    }
}
