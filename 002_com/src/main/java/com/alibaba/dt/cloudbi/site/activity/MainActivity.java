/*
 * Loads the chosen site and hosts its modules as fragments in one container, showing one fragment
 * at a time. The site id is read from SiteFactory.currentSiteId or from shared preferences, then
 * fetched with SiteApi.getSite. The response is turned into a SiteConfig, and initSite adds every
 * fragment at once. The bottom navigator then switches between them by index. mFragmentList
 * follows navigator order, and mSite is read by switchTitle. If no id is stored, the body is null
 * or the request fails, the activity opens SwitchSiteActivity and finishes.
 */
package com.alibaba.dt.cloudbi.site.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.application.Constants;
import com.alibaba.dt.cloudbi.base.BaseActivity;
import com.alibaba.dt.cloudbi.page.activity.IndicatorableActivity;
import com.alibaba.dt.cloudbi.page.fragment.GroupFragment;
import com.alibaba.dt.cloudbi.page.message.OpenDashboardMessageEvent;
import com.alibaba.dt.cloudbi.site.biz.api.SiteApi;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteBO;
import com.alibaba.dt.cloudbi.site.build.Navigator;
import com.alibaba.dt.cloudbi.site.build.SiteConfig;
import com.alibaba.dt.cloudbi.site.build.SiteFactory;
import com.alibaba.dt.cloudbi.site.component.BottomNavigator;
import com.alibaba.dt.cloudbi.util.LinkUtil;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主Activity
 */
public class MainActivity extends BaseActivity implements Callback<SiteBO>, IndicatorableActivity {

    private BottomNavigator bottomNavigator;

    /**
     * Set only in initSite once the site has loaded; switchTitle reads it, so it stays null until
     * then.
     */
    private SiteConfig mSite;

    /**
     * Positions match navigator order, so a menu index from the bottom navigator is also an index
     * into this list; when there are no navigators it holds only the main fragment.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    private CircleIndicator circleIndicator;

    private TextView mTitle;

    /**
     * Because super is not called, no fragment state goes into the bundle, so a recreated activity
     * starts with an empty container and fetches the site again in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存当前fragment的信息
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigator = (BottomNavigator)findViewById(R.id.bottom_menu);

        bottomNavigator.addMenuItemClickListener(new BottomNavigator.OnMenuItemClickListener() {
            @Override public void onClick(View view) {
                // The clicked menu view carries its position as an Integer tag, and that position
                // is used as the fragment index.
                int fragmentIndex = (Integer)view.getTag();
                MainActivity.this.switchFragment(fragmentIndex);
            }
        });

        circleIndicator = (CircleIndicator)findViewById(R.id.viewpager_indicator);
        mTitle = (TextView)findViewById(R.id.main_title);

        SiteApi restfulApi = NetworkUtil.getRestfulApi(SiteApi.class );
        // The site is the one picked in SwitchSiteActivity: in memory, or stored under the user's
        // site key. Without one, the switch screen opens.
        if (SiteFactory.currentSiteId == null) {
            // The stored value is looked up under a key that depends on the user; a missing entry
            // yields null and leads to the failure path below.
            SiteFactory.currentSiteId = getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, MODE_PRIVATE).getString(Constants.getUserSiteKey(), null);
        }
        if (SiteFactory.currentSiteId == null) {
            onFailure();
        } else {
            // This activity is the Retrofit callback, so the result arrives in onResponse or
            // onFailure(Call, Throwable).
            addCancelabelRequestTask(NetworkUtil.enqueue(restfulApi.getSite(SiteFactory.currentSiteId), this));
        }
    }

    /**
     * Opens the dashboard that a dashboard list of this site asks for. The event is sticky, so it
     * is removed once handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenDashboard(OpenDashboardMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        LinkUtil.openDashboard(this, SiteFactory.currentSiteId, event.content.dashboardId, event.content.name);
    }

    /**
     * fragmentName, when given, overrides the title of a group fragment; every call in this class
     * omits it, so the title comes from the fragment itself.
     */
    private void switchTitle(int menuIndex, String ... fragmentName) {
        // A site of one module has no navigators; its title stays as it is.
        if (mSite.navigators.isEmpty()) {
            return;
        }
        Navigator navigator = mSite.navigators.get(menuIndex);
        String result;
        // The page indicator is shown only for a group fragment; any other module gets the
        // navigator's name as its title and no indicator.
        if (navigator.fragment instanceof GroupFragment) {
            circleIndicator.setVisibility(View.VISIBLE);

            if (fragmentName.length == 0) {
                result = ((GroupFragment)navigator.fragment).getShowingFragmentName();
                // An empty name from the group fragment falls back to the fixed default title.
                if (result.isEmpty()) {
                    result = "我的关注";
                }
            } else {
                result = fragmentName[0];
            }
        } else {
            circleIndicator.setVisibility(View.GONE);
            result = navigator.name;
        }

        mTitle.setText(result);
    }

    /**
     * Example: navigators A, B and C where B's fragment is the main one gives mainFragmentIndex 1,
     * so A and C are added hidden, B is shown, and only B gets a true visible hint.
     */
    private void initSite(SiteConfig siteConfig) {
        int mainFragmentIndex = 0;

        if (siteConfig.navigators.size() == 0) {
            mFragmentList.add(siteConfig.mainFragment);

        } else {
            for (int i = 0, len = siteConfig.navigators.size(); i < len; i++) {
                Navigator navigator = siteConfig.navigators.get(i);
                // Compared by identity, because SiteConfig stores the same Fragment object as both
                // mainFragment and a navigator's fragment.
                if (navigator.fragment == siteConfig.mainFragment) {
                    mainFragmentIndex = i;
                }

                mFragmentList.add(navigator.fragment);
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        for (int i = 0, len = mFragmentList.size(); i < len; i++) {
            transaction.add(R.id.fragment_container, mFragmentList.get(i));
            // As a view pager does: a page fragment (a dashboard) loads when told it is visible.
            mFragmentList.get(i).setUserVisibleHint(i == mainFragmentIndex);
            if (i != mainFragmentIndex) {
                transaction.hide(mFragmentList.get(i));
            }
        }

        // The site arrives in a network callback that may run after state was saved, and state
        // loss is accepted since no fragment state is kept anyway.
        transaction.commitAllowingStateLoss();

        bottomNavigator.init(siteConfig.navigators);

        // Must be assigned before switchTitle, which reads mSite.navigators.
        mSite = siteConfig;

        switchTitle(mainFragmentIndex);
    }

    private void switchFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Every fragment is hidden, the target included, and the target is shown again in the same
        // transaction, so exactly one fragment ends up visible. Only the target receives a true
        // visible hint.
        for (Fragment fragment : mFragmentList) {
            transaction.hide(fragment);
            fragment.setUserVisibleHint(fragment == mFragmentList.get(index));
        }

        transaction.show(mFragmentList.get(index));
        transaction.commitAllowingStateLoss();

        switchTitle(index);
    }

    @Override
    public void onBackPressed() {
        // The back press goes to the first fragment only while it is a visible GroupFragment; when
        // resetScrollState returns true the press is consumed, and when it returns false the
        // default back handling runs.
        if (mFragmentList != null && mFragmentList.size() > 0 && mFragmentList.get(0) instanceof GroupFragment && !mFragmentList.get(0).isHidden()) {
            boolean scrollResult = ((GroupFragment)mFragmentList.get(0)).resetScrollState();
            if (!scrollResult) {
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResponse(Call<SiteBO> call, Response<SiteBO> response) {
        // A successful call can still have no body, which is handled as a failure.
        SiteBO site = response.body();
        if(site != null) {
            //初始化站点
            initSite(SiteFactory.getSiteConfig(site));
        } else {
            onFailure();
        }
    }

    @Override
    public void onFailure(Call<SiteBO> call, Throwable t) {
        onFailure();
    }

    /**
     * Reached from three places: no stored site id, a null response body, or a failed request. In
     * each case the user is sent back to pick a site.
     */
    private void onFailure() {
        Toast.makeText(this, "请求站点数据失败！", Toast.LENGTH_SHORT).show();

        //跳转站点切换页面，进行重试
        Intent intent = new Intent(this, SwitchSiteActivity.class);
        // CLEAR_TOP reuses an existing SwitchSiteActivity in the task and removes the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        this.finish();
    }

    /**
     * Gives fragments the same indicator whose visibility switchTitle toggles.
     */
    @Override
    public CircleIndicator getIndicator() {
        return circleIndicator;
    }
}
