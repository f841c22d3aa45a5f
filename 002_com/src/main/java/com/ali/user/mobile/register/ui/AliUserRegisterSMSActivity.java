/*
 * Register-flow screen for entering the SMS code, built on SMSBizActivity: it supplies the type
 * "register" and reacts to the send and verify results that arrive from the base class. A
 * successful send enables the code input box. A successful verify opens the set-password screen
 * with the token and mobile number, an "H5" action opens a web registration page with the returned
 * URL, and other failures show the server message. Each outcome is recorded as analytics events or
 * monitor alarms, and the inherited token is kept across state saving.
 */
package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckMobileResponseData;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckSMSResponseData;
import com.ali.user.mobile.rpc.register.model.RegisterReturnValue;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.sms.ui.SMSBizActivity;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.AliUserRegisterWebview;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.util.Properties;

/**
 * 功能描述：注册接收验证码的界面
 */
public class AliUserRegisterSMSActivity extends SMSBizActivity {
    protected AUTitleBar mRegisterTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	isLoginObserver=true;
        super.onCreate(savedInstanceState);
        // The title bar's right button opens a fixed help page in WebViewActivity, and its back
        // button only finishes this screen.
        mRegisterTitle = (AUTitleBar) findViewById(R.id.smssend_title);

        mRegisterTitle.setRightButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "https://h5.m.taobao.com/alone/service.html?pageName=n_registration_phonecheckcode";
                        Intent intent = new Intent(AliUserRegisterSMSActivity.this, WebViewActivity.class);
                        intent.putExtra("UrlKey",url);
                        startActivity(intent);
                    }
                });

        initBackTitle();
    }

    @Override
    protected void onResume() {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(this, "Page_InputPhoneMsg");
        super.onResume();

    }

    @Override
    protected void onPause() {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
        super.onPause();
    }

    private void initBackTitle() {
        mRegisterTitle.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected String getType() {
        // Type string reported to the SMS base class for the register flow.
        return "register";
    }

    @Override
    protected void afterSendSms(final MtopRegisterCheckMobileResponseData smsGwRes, final SendResultCallback resultCallback) {
        // Posted to the main thread because this handler touches views and dialogs, whatever
        // thread the result arrives on.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                Properties prop = new Properties();
                // Properties rejects null values, so the app name is added only when the key is
                // non-empty.
                if (!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey())) {
                    prop.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
                }
                TBS.Ext.commitEventEnd("Event_PhoneMsgGetCost", prop);

                // Only an actionType of "SUCCESS" counts as sent; a null response takes the
                // failure path with no toast and an empty error code.
                if (smsGwRes != null && StringUtil.equals(smsGwRes.actionType, "SUCCESS")) {
                    mCheckCodeInputBox.setEnabled(true);
                    resultCallback.onSuccess();
                }else{
                    if (null != smsGwRes) {
                        toast(smsGwRes.message, 3000);
                    }
                    mCheckCodeInputBox.setEnabled(false);
                    // An exception while building the failure event is printed and swallowed;
                    // onFail is the last call in the try, so it runs only if the event was built.
                    try {
                        Properties properties = new Properties();
                        properties.setProperty("phone", mobileNo == null?"":mobileNo);
                        properties.setProperty("errorCode", smsGwRes==null?"":String.valueOf(smsGwRes.code));
                        properties.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
                        TBS.Ext.commitEvent("Event_PhoneMsgGetFail", properties);
                        resultCallback.onFail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    protected void afterVerifySms(MtopRegisterCheckSMSResponseData smsGwRes) {
        dismissProgressDialog();
        // A null response does nothing beyond dismissing the progress dialog.
        if (smsGwRes != null) {
            Properties prop = new Properties();
            prop.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
            TBS.Ext.commitEventEnd("Event_PhoneMsgAuthSCost", prop);

            if (StringUtil.equals(smsGwRes.actionType, "SUCCESS")) {
                // 成功
                AppMonitor.Alarm.commitSuccess("Page_RegSmsVerify", "regSmsVerify");
                Properties properties = new Properties();
                properties.setProperty("phone", mobileNo == null?"":mobileNo);
                // On success the event records the phone number, or an empty string when mobileNo
                // is null, and the set-password screen opens with the inherited token.
                TBS.Ext.commitEvent("Event_RegPhoneAuthSuccess", properties);

                // 验证短信验证码成功跳转Activity
                goSetPasswordActivity(mToken);
            } else {
                Properties properties = new Properties();
				properties.setProperty("phone", mobileNo == null?"":mobileNo);
				properties.setProperty("errorCode", String.valueOf(smsGwRes.code));
				properties.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
				TBS.Ext.commitEvent("Event_PhoneMsgAuthFail", properties);
                // 失败
                AppMonitor.Alarm.commitFail("Page_RegSmsVerify", "regSmsVerify",
                        String.valueOf(smsGwRes.code), smsGwRes.message == null ? "" : smsGwRes.message);

                // An "H5" result means the phone is already in use: that is logged, and the web
                // registration page opens with the URL read from the RegisterReturnValue.
                if (StringUtil.equals(smsGwRes.actionType, "H5")) {
                    TBS.Ext.commitEvent("Event_PhoneExist", properties);

                    // action_type:H5
                    goEmailRegisterActivity(mToken, ((RegisterReturnValue) smsGwRes.returnValue).url);
                } else if (StringUtil.equals(smsGwRes.actionType, "TOAST")) {
                    // "TOAST" and any other action type show the same message for 3000 ms.
                    toast(smsGwRes.message, 3000);
                } else {
                    toast(smsGwRes.message, 3000);
                }
            }
        }
    }

    /**
     * 验证短信验证码成功跳转Activity
     */
    private void goSetPasswordActivity(String token) {
        // The next screen gets the token, the mobile number and an opendialog flag set to false.
        Intent tPassword = new Intent(this, AliUserRegisterSetLoginPassword.class);
        tPassword.putExtra("token", token);
        tPassword.putExtra("opendialog", false);
        tPassword.putExtra("mobileno", mobileNo);
        startActivity(tPassword);
    }

    /**
     * 跳转H5注册页面
     */
    private void goEmailRegisterActivity(String token, String url) {
        // The URL goes in under "UrlKey", the same key used when the title bar opens
        // WebViewActivity.
        Intent tPassword = new Intent(this, AliUserRegisterWebview.class);
        Bundle tBundle = new Bundle();
        tBundle.putString("UrlKey", url);
        tPassword.putExtras(tBundle);
        tPassword.putExtra("token", token);
        tPassword.putExtra("mobileno", mobileNo);
        startActivity(tPassword);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mToken) {
            // Written with putSerializable and read back with getString; this works because a
            // String is Serializable and getString returns a stored String value.
            outState.putSerializable("aliusersdk_register_token", mToken);
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            // When the key is absent, such as when the token was null at save time, mToken becomes
            // null.
            mToken = savedInstanceState.getString("aliusersdk_register_token");
        }
    }
}
