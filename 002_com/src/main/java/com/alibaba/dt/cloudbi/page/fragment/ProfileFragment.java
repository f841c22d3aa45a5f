/*
 * Shows the site name and version set on the fragment, then fills the user and enterprise sections
 * from two REST calls started in onCreateView. Both calls are registered with the base fragment as
 * cancelable tasks. Each callback writes into mRootView through setText, which leaves a field
 * alone when its view or its value is missing. Failed calls change nothing, so those fields keep
 * their layout text.
 */
package com.alibaba.dt.cloudbi.page.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragment;
import com.alibaba.dt.cloudbi.page.biz.api.EnterpriseProfileApi;
import com.alibaba.dt.cloudbi.page.biz.bo.profile.EnterpriseProfileBO;
import com.alibaba.dt.cloudbi.page.biz.bo.profile.UserInfoBO;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.util.network.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The site shell's "me" page: the site's name and version, the current user and the enterprise,
 * as ProfileActivity shows them.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * Read once in onCreateView, so it must be set before the view is created to be shown.
     */
    private String mSiteName;
    private String mVersion;
    /**
     * Root of the inflated layout. setText looks views up here, and the callbacks check it for
     * null before writing.
     */
    private View mRootView;

    public void setSiteName(String siteName) {
        mSiteName = siteName;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_profile, container, false);
        setText(R.id.main_title, mSiteName);
        setText(R.id.system_version_info, mVersion);
        EnterpriseProfileApi api = NetworkUtil.getRestfulApi(EnterpriseProfileApi.class);
        // The two requests run independently; either section can fill in without the other.
        addCancelabelRequestTask(NetworkUtil.enqueue(api.getUserInfo(), new Callback<UserInfoBO>() {
            @Override
            public void onResponse(Call<UserInfoBO> call, Response<UserInfoBO> response) {
                UserInfoBO user = response.body();
                if (user != null && mRootView != null) {
                    // Blank user fields show the "not set" string. The enterprise fields below are
                    // skipped only when null, so an empty value there clears the text.
                    String noSetValue = getResources().getString(R.string.profile_no_set);
                    setText(R.id.user_name, StringUtil.isBlank(user.userName) ? noSetValue : user.userName);
                    setText(R.id.user_phone, StringUtil.isBlank(user.mobilePhone) ? noSetValue : user.mobilePhone);
                    setText(R.id.user_mail, StringUtil.isBlank(user.email) ? noSetValue : user.email);
                    setText(R.id.user_wangwang, StringUtil.isBlank(user.wangwang) ? noSetValue : user.wangwang);
                }
            }

            @Override
            public void onFailure(Call<UserInfoBO> call, Throwable t) {
            }
        }));
        addCancelabelRequestTask(NetworkUtil.enqueue(api.getEnterpriseProfileInfo(), new Callback<EnterpriseProfileBO>() {
            @Override
            public void onResponse(Call<EnterpriseProfileBO> call, Response<EnterpriseProfileBO> response) {
                EnterpriseProfileBO enterprise = response.body();
                if (enterprise != null && mRootView != null) {
                    setText(R.id.enterprise_zn_name, enterprise.enterpriseZhname);
                    setText(R.id.enterprise_name, enterprise.enterpriseEnname);
                    setText(R.id.enterprise_valid_date, enterprise.orderEndTime);
                    setText(R.id.enterprise_mail, enterprise.enterpriseEmail);
                    setText(R.id.enterprise_phone, enterprise.enterpriseTel);
                    setText(R.id.enterprise_version, enterprise.version);
                }
            }

            @Override
            public void onFailure(Call<EnterpriseProfileBO> call, Throwable t) {
            }
        }));
        return mRootView;
    }

    private void setText(int id, String text) {
        // A null text keeps the layout's existing text instead of clearing it.
        TextView view = (TextView) mRootView.findViewById(id);
        if (view != null && text != null) {
            view.setText(text);
        }
    }
}
