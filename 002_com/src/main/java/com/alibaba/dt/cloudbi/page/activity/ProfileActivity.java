/*
 * Profile screen showing the user's avatar and personal details, plus the enterprise's logo and
 * account details. onCreate sets up the toolbar, then initView loads the avatar from the login
 * session and initData starts two independent requests, one for user info and one for the
 * enterprise profile. Each callback fills only its own views, so the two may finish in either
 * order. Failures and empty bodies leave the views as laid out.
 */
package com.alibaba.dt.cloudbi.page.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dt.cloud.login.CloudBILoginSDK;
import com.alibaba.dt.cloud.login.session.CloudBISession;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragmentActivity;
import com.alibaba.dt.cloudbi.page.biz.api.EnterpriseProfileApi;
import com.alibaba.dt.cloudbi.page.biz.bo.profile.EnterpriseProfileBO;
import com.alibaba.dt.cloudbi.page.biz.bo.profile.UserInfoBO;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View mGoback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.kmd_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through onBackPressed, while the kmd_go_back view
                // finishes directly in onClick.
                onBackPressed();
            }
        });

        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.kmd_go_back == i) {
            finish();
        }
    }

    /**
     * Called from onCreate after the content view is set, since it looks views up by id.
     */
    public void initView() {
        mGoback = findViewById(R.id.kmd_go_back);
        mGoback.setOnClickListener(this);
        // The avatar URL comes from the current login session rather than from a request.
        CloudBISession cloudBISession = CloudBILoginSDK.getCloudBISession();
        String userImage = cloudBISession.getUserImage();
        // A blank avatar URL leaves the drawee's layout image.
        if (!StringUtil.isBlank(userImage)) {
            Uri uri = Uri.parse(userImage);
            SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.nav_item_user_img);
            draweeView.setImageURI(uri);
        }
    }

    /**
     * Runs once per creation; nothing refreshes the data on resume.
     */
    public void initData() {
        // Both calls are enqueued back to back, and neither waits on the other.
        EnterpriseProfileApi enterpriseProfileApi = NetworkUtil.getRestfulApi(EnterpriseProfileApi.class);

        Call<UserInfoBO> callUserInfo = enterpriseProfileApi.getUserInfo();
        NetworkUtil.enqueue(callUserInfo, new Callback<UserInfoBO>() {
            @Override
            public void onResponse(Call<UserInfoBO> call, Response<UserInfoBO> response) {
                UserInfoBO userInfoBO = response.body();
                // A missing body returns early and leaves the user fields unchanged.
                if (userInfoBO == null) {
                    return;
                }

                if (ProfileActivity.this == null) {
                    return;
                }

                // Placeholder text for any blank user field: a blank email shows the
                // profile_no_set string instead.
                String noSetValue = getResources().getString(R.string.profile_no_set);

                // Each user field follows the same rule: a blank or null value falls back to the
                // placeholder, and any other value is shown as is.
                String userName = userInfoBO.userName;
                if (StringUtil.isBlank(userName)) {
                    userName = noSetValue;
                }
                TextView userNameTV = (TextView) ProfileActivity.this.findViewById(R.id.user_name);
                userNameTV.setText(userName);

                String userPhone = userInfoBO.mobilePhone;
                if (StringUtil.isBlank(userPhone)) {
                    userPhone = noSetValue;
                }
                TextView userPhoneTV = (TextView) ProfileActivity.this.findViewById(R.id.user_phone);
                userPhoneTV.setText(userPhone);

                String userEmail = userInfoBO.email;
                if (StringUtil.isBlank(userEmail)) {
                    userEmail = noSetValue;
                }
                TextView userMailTV = (TextView) ProfileActivity.this.findViewById(R.id.user_mail);
                userMailTV.setText(userEmail);

                String userWW = userInfoBO.wangwang;
                if (StringUtil.isBlank(userWW)) {
                    userWW = noSetValue;
                }
                TextView userWWTV = (TextView) ProfileActivity.this.findViewById(R.id.user_wangwang);
                userWWTV.setText(userWW);
            }

            // Failure leaves the user fields as laid out.
            @Override
            public void onFailure(Call<UserInfoBO> call, Throwable t) {

            }
        });

        Call<EnterpriseProfileBO> callEnterpriseProfile = enterpriseProfileApi.getEnterpriseProfileInfo();
        NetworkUtil.enqueue(callEnterpriseProfile, new Callback<EnterpriseProfileBO>() {
            @Override
            public void onResponse(Call<EnterpriseProfileBO> call, Response<EnterpriseProfileBO> response) {
                EnterpriseProfileBO enterpriseProfileBO = response.body();
                // A missing body leaves every enterprise field unchanged.
                if (enterpriseProfileBO == null) {
                    return;
                }

                if (ProfileActivity.this == null) {
                    return;
                }

                String logo = enterpriseProfileBO.enterpriseLogo;
                // Parsing and loading the logo sit in a try block, so a bad logo string is logged
                // and the text fields below are still filled.
                try {
                    if (!StringUtil.isBlank(logo)) {
                        Uri uri = Uri.parse(logo);
                        SimpleDraweeView logoSD = (SimpleDraweeView) ProfileActivity.this.findViewById(R.id.enterprise_logo);
                        logoSD.setImageURI(uri);
                    }
                } catch (Exception e) {
                    LogUtil.e("invalid logo:" + logo);
                }

                // Enterprise fields get no placeholder, unlike the user fields, and a null value
                // shows as empty text.
                String zhName = enterpriseProfileBO.enterpriseZhname;
                TextView zhNameTV = (TextView) ProfileActivity.this.findViewById(R.id.enterprise_zn_name);
                zhNameTV.setText(zhName);

                String name = enterpriseProfileBO.enterpriseEnname;
                TextView nameTV = (TextView) ProfileActivity.this.findViewById(R.id.enterprise_name);
                nameTV.setText(name);

                String version = enterpriseProfileBO.version;
                TextView versionTV = (TextView) ProfileActivity.this.findViewById(R.id.enterprise_version);
                versionTV.setText(version);

                // The end time is shown exactly as the server string, with no formatting.
                String orderEndTime = enterpriseProfileBO.orderEndTime;
                TextView orderEndTimeTV = (TextView) ProfileActivity.this.findViewById(R.id.enterprise_valid_date);
                orderEndTimeTV.setText(orderEndTime);

                String mail = enterpriseProfileBO.enterpriseEmail;
                TextView mailTV = (TextView) ProfileActivity.this.findViewById(R.id.enterprise_mail);
                mailTV.setText(mail);

                String phone = enterpriseProfileBO.enterpriseTel;
                TextView phoneTV = (TextView) ProfileActivity.this.findViewById(R.id.enterprise_phone);
                phoneTV.setText(phone);
            }

            // Failure leaves the enterprise fields as laid out.
            @Override
            public void onFailure(Call<EnterpriseProfileBO> call, Throwable t) {

            }
        });
    }
}
