/*
 * Screen that either checks a saved gesture pattern or records a new one, then trades the session
 * token for a server login before opening the navigation screen. onCreate chooses verify mode when
 * a gesture is stored for the current session key, and edit mode otherwise. The GestureLock view
 * reports back through onGestureVerifyEvent or onGestureEditEvent. Both success paths end in
 * onVarifySuccess, which enqueues a Retrofit call with this activity as callback, so onResponse or
 * onFailure finishes the flow. Gestures are kept as JSON array strings in the secure dynamic data
 * store, under a key built from the session type and user id.
 */
package com.alibaba.dt.cloudbi.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloud.login.CloudBILoginSDK;
import com.alibaba.dt.cloud.login.util.LoginUtil;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.application.CloudBiApplication;
import com.alibaba.dt.cloudbi.application.NavigationActivity;
import com.alibaba.dt.cloudbi.base.BaseActivity;
import com.alibaba.dt.cloudbi.login.api.CloudBiLoginApi;
import com.alibaba.dt.cloudbi.login.gesture.GestureLock;
import com.alibaba.dt.cloudbi.login.gesture.style.DtGestureLockDotView;
import com.alibaba.dt.cloudbi.login.gesture.style.GestureLockDotView;
import com.alibaba.dt.cloudbi.sharelibrary.analytics.AnalyticsUtil;
import com.alibaba.dt.cloudbi.sharelibrary.tlog.TLogUtil;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.dt.util.network.exception.NetworkException;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.text.MessageFormat;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手势锁界面
 */
public class GestureLockActivity extends BaseActivity implements GestureLock.OnGestureEventListener, View.OnClickListener, Callback<String> {

    /**
     * Number of failed verifications that triggers forgetPassword; below it, the tip shows how
     * many attempts remain.
     */
    private static final int MAX_RETRY_TIMES = 5;

    private GestureLock gestureView;
    private TextView optTipView;
    private TextView forgetPasswordView;
    /**
     * Pattern from the first drawing in edit mode, held until a second drawing confirms it; null
     * means no first drawing is pending.
     */
    private int[] firstGesture = null;
    private View loadingView;
    private View contentView;
    /**
     * The in-flight login request, kept so it can be cancelled on destroy or before a new request
     * is sent.
     */
    private Call<String> loginCall;

    private GestureLock.GestureLockAdapter mAdapter = new GestureLock.GestureLockAdapter() {
        @Override
        public int getDepth() {
            // 设置深度为3
            return 3;
        }

        @Override
        public boolean verifyGestures(int[] gesture) {
            // Compares the JSON form of the drawn pattern with the stored string, so when no
            // gesture is stored verification always fails.
            String savedGestureValue = getGestureValueFromCache();
            return savedGestureValue != null &&
                    savedGestureValue.equals(generateGestureValue(gesture));
        }

        @Override
        public GestureLockDotView getGestureLockViewInstance(Context context, int idx) {
            return new DtGestureLockDotView(context);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);
        optTipView = (TextView) findViewById(R.id.opt_tip);
        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        forgetPasswordView.setOnClickListener(this);
        gestureView = (GestureLock) findViewById(R.id.gesture_lock);
        gestureView.setAdapter(mAdapter);
        gestureView.setOnGestureEventListener(this);
        // 获取缓存的手势数据，决定是认证还是编辑
        int mode;
        // Mode 0 verifies and mode 1 edits; the forget link is hidden while editing because there
        // is no saved gesture to forget.
        if (getGestureValueFromCache() != null) {
            // 缓存值不为空，进入校验模式
            mode = 0;
            optTipView.setText(R.string.activity_gesture_lock_verify_input);
        } else {
            // 缓存值为空，进入编辑模式
            mode = 1;
            optTipView.setText(R.string.activity_gesture_lock_edit_input);
            forgetPasswordView.setVisibility(View.INVISIBLE);
        }
        gestureView.setMode(mode);

        loadingView = findViewById(R.id.kmd_loading);
        loadingView.setVisibility(View.GONE);
        contentView = findViewById(R.id.content);
    }

    @Override
    public void onGestureVerifyEvent(boolean success, int times) {
        if (!success) {
            // times counts failures so far; e.g. with times 2 the tip reports 5 - 2 = 3 attempts
            // left, while at 5 the gesture is wiped and the user is logged out.
            if (times >= MAX_RETRY_TIMES) {
                forgetPassword();
            } else {
                String template = getResources().getString(R.string.activity_gesture_lock_verify_error);
                String toast = MessageFormat.format(template, (MAX_RETRY_TIMES - times));
                optTipView.setText(toast);
            }
        } else {
            // 校验成功，登录成功
            onVarifySuccess();
        }
    }

    @Override
    public void onGestureEditEvent(int[] gesture) {
        // A first drawing must touch at least four dots, and null counts as too short; e.g. a
        // three-dot pattern only shows the error and keeps waiting for a first drawing.
        if (firstGesture == null) {
            // 第一次绘制
            if (gesture == null || gesture.length < 4) {
                // 边数小于规定长度
                optTipView.setText(R.string.activity_gesture_lock_edit_error);
            } else {
                optTipView.setText(R.string.activity_gesture_lock_edit_check_input);
                // Cloned so later changes to the passed-in array cannot alter the pattern being
                // confirmed.
                firstGesture = gesture.clone();
            }
        } else {
            // 第二次绘制
            if (!Arrays.equals(firstGesture, gesture)) {
                // A mismatch discards the first drawing, so the user must draw both again;
                // Arrays.equals compares element by element, so the order of the dots matters.
                optTipView.setText(R.string.activity_gesture_lock_edit_check_error);
                firstGesture = null;
            } else {
                // 缓存手势密码到 ddp
                putGestureValueToCache(this, generateGestureValue(gesture));

                // The gesture is stored before the login request, so it stays saved for
                // verification next time even if the login fails.
                onVarifySuccess();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == forgetPasswordView) {
            forgetPassword();
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Reached for any response Retrofit delivers; CLEAR_TOP removes activities above an
        // existing navigation instance, and finish removes this screen.
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra("fromLogin", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here makes onFailure return early instead of updating the views of a
        // destroyed activity.
        if (loginCall != null) {
            loginCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Calls cancelled by onDestroy or by a repeated onVarifySuccess are ignored without any
        // message.
        if (call != null && call.isCanceled()) {
            return;
        }
        // Only a NetworkException with code -1 shows the network error tip; null or any other
        // throwable shows the generic login error.
        if (t == null || !(t instanceof NetworkException) || ((NetworkException) t).code != -1) {
            Toast.makeText(this, R.string.activity_gesture_lock_login_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.kmd_network_error_tip, Toast.LENGTH_SHORT).show();
        }

        // Restores the verify-mode layout, then leaves for the login screen.
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        DtUiViewUtil.setViewVisibility(forgetPasswordView, View.VISIBLE);
        gestureView.setMode(0);
        optTipView.setText(R.string.activity_gesture_lock_verify_input);
        Intent intent = new Intent(this, com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 核对手势密码成功
     */
    private void onVarifySuccess() {
        // The content is hidden behind the loading view until the request completes; each early
        // return below reverses this.
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // A request still pending from an earlier success is cancelled so that only the latest one
        // reaches the callbacks; the cancelled one returns early in onFailure.
        if(loginCall!=null){
            loginCall.cancel();
        }
        CloudBiLoginApi resetApi;
        try {
            resetApi = NetworkUtil.getRestfulApi(CloudBiLoginApi.class);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            Toast.makeText(this, R.string.relogin, Toast.LENGTH_SHORT).show();
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            return;
        }
        // The session type selects the endpoint; any type other than the two recognised ones asks
        // the user to log in again and sends no request.
        String loginType = CloudBILoginSDK.getCloudBISession().getType();
        if("ali".equals(loginType)){
            loginCall = resetApi.registeriUserAliData(CloudBILoginSDK.getCloudBISession().getToken());
        } else if ("taobao".equals(loginType)) {
            loginCall = resetApi.registeriUserTaobaoData(CloudBILoginSDK.getCloudBISession().getToken());
        } else {
            Toast.makeText(this, R.string.relogin, Toast.LENGTH_SHORT).show();
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            return;
        }
        String userNick = CloudBILoginSDK.getCloudBISession().getNick();
        String userId = CloudBILoginSDK.getCloudBISession().getUserId();
        // The session nick and id are passed to analytics and to the log helper before the request
        // is enqueued.
        AnalyticsUtil.updateUserAccount(userNick, userId);
        TLogUtil.userLogin(userNick);
        LogUtil.d("userLogined. userNick=" + userNick + ", userId=" + userId);
        // Results arrive through this activity's onResponse or onFailure.
        NetworkUtil.enqueue(loginCall, this);
    }

    /**
     * 忘记手势密码：清空手势锁并退出登录
     */
    private void forgetPassword() {
        // 清空手势锁
        putGestureValueToCache(this, null);
        // Logout is given the login activity as its target; finish then removes this lock screen.
        LoginUtil.logout(this, CloudBILoginActivity.class);
        finish();
    }

    /**
     * 获取手势锁的key
     */
    public static String getGestureKey() {
        // The key is the session type followed directly by the user id, e.g. type "t" and id "42"
        // give "t42", so the stored entries are kept apart per type and user.
        StringBuilder keyBuffer= new StringBuilder();
        keyBuffer.append(CloudBILoginSDK.getCloudBISession().getType()).append(CloudBILoginSDK.getCloudBISession().getUserId());
        return keyBuffer.toString();
    }

    /**
     * 从缓存中获取手势密码
     */
    private String getGestureValueFromCache() {
        String value = null;
        // value stays null when the manager or the store component is unavailable; callers treat
        // null as no saved gesture.
        SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(this);
        if (sgMgr != null) {
            IDynamicDataStoreComponent ddsComp = sgMgr.getDynamicDataStoreComp();
            if (ddsComp != null) {
                value = ddsComp.getStringDDpEx(getGestureKey(), 0);
            }
        }
        return value;
    }

    /**
     * 重置手势锁解锁密码
     */
    public static void clearGestureValue(@NonNull Context context) {
        // Only the application object or the navigation screen may clear the gesture; any other
        // context returns without changing anything.
        if (!(context instanceof CloudBiApplication) && !(context instanceof NavigationActivity)) {
            return;
        }

        putGestureValueToCache(context, null);
    }

    /**
     * 将手势密码缓存到 ddp
     */
    private static void putGestureValueToCache(@NonNull Context context, String value) {
        // 调用安全平台接口，写入 dds 缓存
        SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(context);
        if (sgMgr != null) {
            IDynamicDataStoreComponent ddsComp = sgMgr.getDynamicDataStoreComp();
            if (ddsComp != null) {
                // A null or empty value removes the entry instead of storing it; forgetPassword
                // and clearGestureValue clear the gesture this way.
                if (StringUtil.isEmpty(value)) {
                    ddsComp.removeStringDDpEx(getGestureKey(), 0);
                } else {
                    ddsComp.putStringDDpEx(getGestureKey(), value, 0);
                }
            }
        }
    }

    /**
     * 生成手势密码字符串
     */
    private String generateGestureValue(int[] gesture) {
        // Serializes the dot indices as a JSON array, e.g. {0, 4, 8, 5} becomes "[0,4,8,5]", the
        // same form that verifyGestures compares against.
        String value = gesture == null ? null : JSON.toJSONString(gesture);
        return value;
    }
}
