/*
 * Login screen offering two login SDKs. Once a token is obtained, it stores the token, user id,
 * nick and avatar URL in the CloudBILoginSDK session, opens GestureLockActivity and finishes.
 * onResume reads the saved login type. It then either fetches a token in an AsyncTask, or checks
 * the stored SDK session, or shows the login buttons. Each button saves its type before starting
 * its flow. A broadcast receiver, registered in onCreate and removed in onDestroy, resumes the
 * second flow on login success. That flow needs READ_PHONE_STATE, obtained through the runtime
 * permission callbacks.
 */
package com.alibaba.dt.cloudbi.login.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ali.user.mobile.log.AliUserLog;
import com.alibaba.dt.cloud.login.CloudBIEnvironment;
import com.alibaba.dt.cloud.login.CloudBILoginSDK;
import com.alibaba.dt.cloud.login.util.LoginUtil;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseActivity;
import com.alibaba.dt.cloudbi.util.PermissionUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.orange.OrangeConfig;

public class CloudBILoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in the constructor so the inherited flag already holds before onCreate runs.
     */
    public CloudBILoginActivity() {
        mShowSwitchBtn = true;
    }

    private View taoLogin;
    private View alilangLogin;
    private View contentView;
    private View loadingView;

    /**
     * Links onRequestPermissionsResult to the phone-state request, which is made from three places
     * with this same code.
     */
    private static final int REQUEST_ALLOWPHONE = 0;
    private static final String[] PERMISSION_ALLOWPHONE =
            new String[]{Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        taoLogin = findViewById(R.id.oauth_tao);
        alilangLogin = findViewById(R.id.oauth_alilang);
        taoLogin.setOnClickListener(this);
        alilangLogin.setOnClickListener(this);
        contentView = findViewById(R.id.content);
        loadingView = findViewById(R.id.kmd_loading);
        // Lives from onCreate to onDestroy, so success and cancel broadcasts still arrive while
        // the SDK's own login screen is in front.
        LoginBroadcastHelper.registerLoginReceiver(this, taoLoginReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from an external login screen re-reads the saved
        // type and picks up a token obtained there.
        String loginType = LoginUtil.getLoginType(this);
        CloudBILoginSDK.getCloudBISession().setType(loginType);
        // getLoginUrlByType yields null for an unknown or missing type, so the session URL is then
        // null.
        String loginUrl = getLoginUrlByType(loginType);
        CloudBILoginSDK.getCloudBISession().setUrl(loginUrl);
        if ("ali".equals(loginType)) {
            new AlilangTokenTask().execute();
        } else if ("taobao".equals(loginType)) {
            loginTaobaoSucess();
        } else {
            // No saved type means no earlier choice, so the buttons replace the loading view.
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginBroadcastHelper.unregisterLoginReceiver(this, taoLoginReceiver);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the views found in onCreate.
        if (v == taoLogin) {
            showLoginTao();
        } else if (v == alilangLogin) {
            showLoginAlilang();
        }
    }

    public void showLoginTao() {
        // Without the permission, this either shows a rationale first or asks directly. The result
        // returns through onRequestPermissionsResult, which calls this method again once granted.
        if (!PermissionUtil.hasSelfPermissions(this, PERMISSION_ALLOWPHONE)) {
            if (PermissionUtil.shouldShowRequestPermissionRationale(this,
                    PERMISSION_ALLOWPHONE)) {
                showRationaleDialogForPhone();
            } else {
                ActivityCompat.requestPermissions(this,
                        PERMISSION_ALLOWPHONE,
                        REQUEST_ALLOWPHONE);
            }
        } else {

            // The type is stored before login starts, so a later onResume takes the matching
            // branch even if this activity is recreated.
            CloudBILoginSDK.initAlibabaSDK(getApplication());
            CloudBILoginSDK.getCloudBISession().setType("taobao");
            LoginUtil.saveLoginType("taobao", CloudBILoginActivity.this);
            Login.login(true);
        }

    }

    private BroadcastReceiver taoLoginReceiver = new BroadcastReceiver() {

        /**
         * 登录广播接收器
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {

                String action = intent.getAction();

                AliUserLog.e("DemoBroadcastReceiver", intent.getStringExtra("browserRefUrl")
                        + ", onReceive| action : " + action);

                // Success continues into the session check. Cancel clears the type in both session
                // and storage, so the next onResume falls through to showing the buttons.
                LoginAction loginAction = LoginAction.valueOf(action);
                if (loginAction != null) {
                    switch (loginAction) {
                        case NOTIFY_LOGIN_SUCCESS:
                            loginTaobaoSucess();
                            break;
                        case NOTIFY_LOGIN_CANCEL:
                            CloudBILoginSDK.getCloudBISession().setType(null);
                            LoginUtil.saveLoginType(null, CloudBILoginActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * 阿里系登录状态下进入条状页面
     */
    private void loginAlilangSucess(String token) { // todo token 是不是过期了？
        // An empty or null token, such as the null returned when the background fetch threw, puts
        // the buttons back instead of moving on.
        if (!TextUtils.isEmpty(token)) {
            CloudBILoginSDK.getCloudBISession().setToken(token);
            CloudBILoginSDK.getCloudBISession().setUserId(AlilangSDK.getEmpId());
            CloudBILoginSDK.getCloudBISession().setNick(AlilangSDK.getLastName());
            // The avatar URL is a fixed prefix, then the employee id, then a 160x160 jpg suffix.
            CloudBILoginSDK.getCloudBISession().setUserImage("https://staff-photos.example/photo/" + AlilangSDK.getEmpId() + ".160x160.jpg");

            showGestureLock();
            finish();
        } else {
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Taobao登录状态下进入条状页面
     */
    private void loginTaobaoSucess() {

        // Reading the session also needs the phone permission. Without it, the same request path
        // as showLoginTao runs before any token is read.
        if (!PermissionUtil.hasSelfPermissions(this, PERMISSION_ALLOWPHONE)) {
            if (PermissionUtil.shouldShowRequestPermissionRationale(this,
                    PERMISSION_ALLOWPHONE)) {
                showRationaleDialogForPhone();
            } else {
                ActivityCompat.requestPermissions(this,
                        PERMISSION_ALLOWPHONE,
                        REQUEST_ALLOWPHONE);
            }
        } else {
            // A non-empty one-time token fills the session and moves on. Otherwise login starts
            // again, and the receiver calls back here on success.
            CloudBILoginSDK.initAlibabaSDK(getApplication());
            Login.getHavanaSsoTokenExpiredTime();
            String token = Login.getOneTimeToken(); // todo token 是不是过期了？
            Login.checkSessionValid();

            if (!TextUtils.isEmpty(token)) {
                CloudBILoginSDK.getCloudBISession().setToken(token);
                CloudBILoginSDK.getCloudBISession().setUserId(Login.getUserId());
                CloudBILoginSDK.getCloudBISession().setNick(Login.getNick());
                CloudBILoginSDK.getCloudBISession().setUserImage(Login.getHeadPicLink());
                showGestureLock();
                finish();
            } else {
                Login.login(true);
            }
        }

    }


    /**
     * SDKLoginActivity handles sign-in. On return, onResume finds the saved type and starts
     * AlilangTokenTask.
     */
    private void showLoginAlilang() {
        CloudBILoginSDK.getCloudBISession().setType("ali");
        LoginUtil.saveLoginType("ali", this);
        Intent startRealActivity = new Intent(this, SDKLoginActivity.class);
        startActivity(startRealActivity);
    }


    /**
     * Finishing removes the login screen from the back stack, so back from the gesture lock does
     * not return here.
     */
    private void showGestureLock() {
        Intent intent = new Intent(this, GestureLockActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the loading view and calls AlilangSDK.getAccessTokenEx on a background thread. The
     * token, or null if the call threw, then goes to loginAlilangSucess on the main thread.
     */
    private class AlilangTokenTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... params) {
            String alilangToken = null;
            try {
                alilangToken = AlilangSDK.getAccessTokenEx();
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
            return alilangToken;
        }


        @Override
        protected void onProgressUpdate(Integer... progresses) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Skipped once the activity is finishing, so no views change and no new screen starts
            // after the user has left.
            if (!isFinishing()) {
                loginAlilangSucess(result);
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled fetch brings the buttons back in place of the loading view.
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * A blank or absent remote config value (urlAlibaba or urlTaobao) falls back to a built-in
     * host chosen by environment. DAILY and PRE get their own hosts, and any other environment
     * gets the production one. Any other login type, null included, returns null.
     */
    private String getLoginUrlByType(String loginType) {
        String url = null;
        CloudBIEnvironment cloudBIEnvironment = CloudBILoginSDK.getCloudBISession().getCloudBIEnvironment();
        if ("ali".equals(loginType)) {
            url = OrangeConfig.getInstance().getConfig("yunbi-common-config", "urlAlibaba", null);
            if (StringUtil.isBlank(url)) {
                if (CloudBIEnvironment.DAILY == cloudBIEnvironment) {
                    url = "http://daily.bi-portal.example";
                } else if  (CloudBIEnvironment.PRE == cloudBIEnvironment) {
                    url = "http://pre.bi-portal.example";
                } else {
                    url = "https://www.bi-portal.example";
                }
            }
        } else if ("taobao".equals(loginType)) {
            url = OrangeConfig.getInstance().getConfig("yunbi-common-config", "urlTaobao", null);
            if (StringUtil.isBlank(url)) {
                if (CloudBIEnvironment.DAILY == cloudBIEnvironment) {
                    url = "http://daily.bi-portal.example";
                } else if  (CloudBIEnvironment.PRE == cloudBIEnvironment) {
                    url = "http://pre.bi-portal.example";
                } else {
                    url = "https://www.bi-portal.example";
                }
            }
        }
        return url;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ALLOWPHONE: {
                int targetAPI = PermissionUtil.getTargetSdkVersion(this);
                // When targeting below API 23, the permission is re-checked directly instead of
                // trusting grantResults. A missing one is reported as denied.
                if (targetAPI < 23 && !PermissionUtil.hasSelfPermissions(this,
                        PERMISSION_ALLOWPHONE)) {
                    onPhoneDenied();
                    return;
                }
                // On grant, the login flow restarts from the permission check. On denial, a state
                // that still allows a rationale counts as a plain denial. Otherwise the user chose
                // never to ask again, which gets its own message.
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    showLoginTao();
                } else {
                    if (PermissionUtil.shouldShowRequestPermissionRationale(this, PERMISSION_ALLOWPHONE)) {
                        onPhoneDenied();
                    } else {
                        onPhoneNeverAskAgain();
                    }
                }
                break;
            }default:
                break;
        }
    }


    private void onPhoneDenied() {
        Toast.makeText(this, R.string.auth_permission_phone_denied, Toast.LENGTH_LONG).show();
    }

    private void onPhoneNeverAskAgain() {
        Toast.makeText(this, R.string.auth_permission_phone_never_askagain, Toast.LENGTH_LONG).show();
    }

    public void onBackClick(View view) {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Non-cancelable dialog: allow repeats the request with the same code, and deny shows the
     * denied toast without asking.
     */
    private void showRationaleDialogForPhone() {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.auth_button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(CloudBILoginActivity.this,
                                PERMISSION_ALLOWPHONE, REQUEST_ALLOWPHONE);
                    }
                })
                .setNegativeButton(R.string.auth_button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        onPhoneDenied();
                    }
                })
                .setCancelable(false)
                .setMessage(R.string.auth_permission_phone_rationale)
                .show();
    }
}
