// Stand-in for the login SDK's SMS step screen (layout smssend): sends the check code to the
// mobile number of the intent ("mobileno") and checks the typed code, both at the login gateway
// (APIs mtop.aliuser.register.sendsms / .checksms); the subclass handles the replies.
package com.ali.user.mobile.sms.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.service.impl.MtopCall;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckMobileResponseData;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckSMSResponseData;
import com.ali.user.mobile.rpc.register.model.RegisterReturnValue;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.OnSendCallback;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.alibaba.fastjson.JSON;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class SMSBizActivity extends BaseFragmentActivity {
    protected String mobileNo;
    protected String mToken;
    protected AUCheckCodeHorizontalView mCheckCodeInputBox;

    static class SmsRequest implements IMTOPDataObject {
        String API_NAME;
        String VERSION = "1.0";
        String type;
        String mobileNo;
        String token;
        String code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smssend);
        mobileNo = getIntent().getStringExtra("mobileno");
        mToken = getIntent().getStringExtra("token");
        ((TextView) findViewById(R.id.smsForMobile)).setText(mobileNo);
        mCheckCodeInputBox = (AUCheckCodeHorizontalView) findViewById(R.id.checkCodeSend);
        mCheckCodeInputBox.setOnSendCallback(new OnSendCallback() {
            @Override
            public void onSend(SendResultCallback resultCallback) {
                sendSms(resultCallback);
            }
        });
        findViewById(R.id.nextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifySms();
            }
        });
    }

    protected abstract String getType();

    protected abstract void afterSendSms(MtopRegisterCheckMobileResponseData reply, SendResultCallback resultCallback);

    protected abstract void afterVerifySms(MtopRegisterCheckSMSResponseData reply);

    private SmsRequest request(String api) {
        SmsRequest request = new SmsRequest();
        request.API_NAME = api;
        request.type = getType();
        request.mobileNo = mobileNo;
        request.token = mToken;
        return request;
    }

    protected void sendSms(final SendResultCallback resultCallback) {
        showProgress("");
        final SmsRequest request = request("mtop.aliuser.register.sendsms");
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopRegisterCheckMobileResponseData reply = null;
                try {
                    reply = MtopCall.call(request, MtopRegisterCheckMobileResponseData.class);
                    if (reply.returnValue != null && reply.returnValue.token != null) {
                        mToken = reply.returnValue.token;
                    }
                } catch (RuntimeException e) {
                    SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
                }
                afterSendSms(reply, resultCallback);
            }
        }).start();
    }

    protected void verifySms() {
        showProgress("");
        final SmsRequest request = request("mtop.aliuser.register.checksms");
        request.code = mCheckCodeInputBox.getText();
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopRegisterCheckSMSResponseData reply = null;
                try {
                    reply = MtopCall.call(request, MtopRegisterCheckSMSResponseData.class);
                    if (reply.returnValue != null) {
                        reply.returnValue = JSON.toJavaObject(reply.returnValue, RegisterReturnValue.class);
                    }
                } catch (RuntimeException e) {
                    SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
                }
                final MtopRegisterCheckSMSResponseData result = reply;
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        afterVerifySms(result);
                    }
                });
            }
        }).start();
    }
}
