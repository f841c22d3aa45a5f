/*
 * Main screen: a drawer menu plus a toolbar with scan and search actions over three list fragments
 * that are added once and then shown or hidden. The fragments are tagged with the string form of
 * the drawer item view IDs, so a drawer click, an EventBus OpenSiteListMessageEvent or a presenter
 * call all reach switchFragment with the same ID. mShowingFragment records the visible fragment so
 * onStart and onStop can set its user-visible hint. The presenter made in onCreate reaches this
 * view through setPresenter, initFragment and updateUserInfo, none of which this class calls
 * itself.
 */
package com.alibaba.dt.cloudbi.application;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dt.cloud.login.CloudBILoginSDK;
import com.alibaba.dt.cloud.login.util.LoginBIConstants;
import com.alibaba.dt.cloud.login.util.LoginUtil;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragmentActivity;
import com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity;
import com.alibaba.dt.cloudbi.login.activity.GestureLockActivity;
import com.alibaba.dt.cloudbi.mvp.contracts.NavigatorContract;
import com.alibaba.dt.cloudbi.mvp.presenter.DrawerPagePresenter;
import com.alibaba.dt.cloudbi.page.activity.AboutActivity;
import com.alibaba.dt.cloudbi.page.activity.ProfileActivity;
import com.alibaba.dt.cloudbi.page.activity.SaoMaActivity;
import com.alibaba.dt.cloudbi.page.activity.SearchActivity;
import com.alibaba.dt.cloudbi.page.activity.SiteActivity;
import com.alibaba.dt.cloudbi.page.activity.UrlCommonActivity;
import com.alibaba.dt.cloudbi.page.fragment.AllSiteFragment;
import com.alibaba.dt.cloudbi.page.fragment.MyCollectionFragment;
import com.alibaba.dt.cloudbi.page.fragment.RecentVisitFragment;
import com.alibaba.dt.cloudbi.page.message.OpenSiteListMessageEvent;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.orange.OrangeConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigationActivity extends BaseFragmentActivity implements View.OnClickListener, NavigatorContract.View {

    private DrawerLayout drawer;
    private View drawerAbout;
    private View drawerTitle;
    private View titleScan;
    private View titleSearch;

    private View logout;
    /**
     * The fragment currently shown; it is null until initFragment runs, which is why onStart and
     * onStop check it.
     */
    private Fragment mShowingFragment;
    private TextView mToolbarTitle;
    private View drawerHelp;

    private NavigatorContract.Presenter mPresenter;

    public NavigationActivity() {
        // Set in the constructor so it already holds before the base class's onCreate runs.
        mShowSwitchBtn = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存当前fragment的信息: initFragment adds the three again when the activity is recreated
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_navigation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The built-in title is blanked because the visible title is the mToolbarTitle text view
        // that switchTitle fills.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        mToolbarTitle = (TextView) findViewById(R.id.navigation_title);

        titleScan = findViewById(R.id.title_scan);
        titleScan.setOnClickListener(this);

        titleSearch = findViewById(R.id.title_search);
        titleSearch.setOnClickListener(this);

        logout = findViewById(R.id.navigation_log_out);
        logout.setOnClickListener(this);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // ARGB with alpha 0xCC (204 of 255), an 80% opaque black scrim behind the open drawer.
        drawer.setScrimColor(0xCC000000);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        drawerTitle = findViewById(R.id.drawer_title);
        drawerTitle.setOnClickListener(this);

        drawerHelp = findViewById(R.id.drawer_help);
        drawerHelp.setOnClickListener(this);

        drawerAbout = findViewById(R.id.drawer_about);
        drawerAbout.setOnClickListener(this);

        findViewById(R.id.nav_recent_visit).setOnClickListener(this);
        findViewById(R.id.nav_my_favorite_site).setOnClickListener(this);
        findViewById(R.id.nav_all_site).setOnClickListener(this);

        // The new presenter is not stored here; mPresenter gets a value only when setPresenter is
        // called.
        new DrawerPagePresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v == drawerTitle) {
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v == drawerAbout) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v == drawerHelp) {
            Intent intent = new Intent(this, UrlCommonActivity.class);
            String helpUrl = OrangeConfig.getInstance().getConfig("yunbi-common-config",LoginBIConstants.ORANGE_HELP_URL,LoginBIConstants.ORANGE_HELP_URL_DEFAULT);
            intent.putExtra("url", helpUrl);
            intent.putExtra("title", getResources().getString(R.string.help_title));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v == titleScan) {
            Intent intent = new Intent(this, SaoMaActivity.class);
            // Request code 0; onActivityResult reads the scanned "codeString" from the result.
            startActivityForResult(intent,0);
        } else if (v == titleSearch) {
            Intent serchIntent = new Intent(this, SearchActivity.class);
            startActivity(serchIntent);
        } else if (v == logout) {
            // The gesture lock is cleared before logout so the next user does not inherit it;
            // finish removes this screen as the login screen starts.
            GestureLockActivity.clearGestureValue(this);
            LoginUtil.logout(this, CloudBILoginActivity.class);
            finish();
        } else {
            // Only the three nav items reach this branch; their view IDs are the same values used
            // as fragment tags in initFragment.
            switchFragment(v.getId());
        }

        // Runs after every branch, so the drawer closes even after logout or opening another
        // screen.
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        // Registering in onStart and unregistering in onStop means onSwitchFragment only gets
        // events while the screen is visible.
        super.onStart();
        if (null != mShowingFragment) {
            mShowingFragment.setUserVisibleHint(true);
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mShowingFragment) {
            mShowingFragment.setUserVisibleHint(false);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment recentVisitFragment = new RecentVisitFragment();
        // Each tag is the decimal string of a nav item ID, for example
        // String.valueOf(R.id.nav_all_site), which lets switchFragment find it with
        // findFragmentByTag.
        fragmentTransaction.add(R.id.nav_fragment_container, recentVisitFragment, String.valueOf(R.id.nav_recent_visit));

        Fragment myCollectionFragment = new MyCollectionFragment();
        fragmentTransaction.add(R.id.nav_fragment_container, myCollectionFragment, String.valueOf(R.id.nav_my_favorite_site));

        Fragment allSiteFragment = new AllSiteFragment();
        fragmentTransaction.add(R.id.nav_fragment_container, allSiteFragment, String.valueOf(R.id.nav_all_site));

        // All three are added at once and two are hidden, so later switches only change visibility
        // and never recreate a fragment.
        fragmentTransaction.hide(myCollectionFragment);
        fragmentTransaction.hide(allSiteFragment);
        fragmentTransaction.show(recentVisitFragment);
        mShowingFragment = recentVisitFragment;
        fragmentTransaction.commit();

        switchTitle(recentVisitFragment);
    }

    private void switchTitle(Fragment fragment) {
        // Matching is by simple class name, so a renamed fragment class falls through to default
        // and leaves the title unchanged.
        switch (fragment.getClass().getSimpleName()) {
            case "RecentVisitFragment":
                mToolbarTitle.setText(R.string.recent_visit_site);
                break;
            case "MyCollectionFragment":
                mToolbarTitle.setText(R.string.my_favorite_site);
                break;
            case "AllSiteFragment":
                mToolbarTitle.setText(R.string.all_site);
                break;
            default:
                break;
        }
    }

    @Override
    public void switchFragment(int fragmentID) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Every fragment the manager holds is hidden first, then the one tagged with fragmentID is
        // shown, so fragmentID must be one of the three IDs used in initFragment.
        List<Fragment> fragments = fragmentManager.getFragments();
        // A null list skips everything, including the commit.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragmentTransaction.hide(fragment);
            }

            Fragment f = fragmentManager.findFragmentByTag(String.valueOf(fragmentID));
            if (null != f) {
                mShowingFragment = f;
                fragmentTransaction.show(mShowingFragment);
            }
            fragmentTransaction.commit();
            mShowingFragment.setUserVisibleHint(true);

            switchTitle(mShowingFragment);
        }
    }

    @Override
    public void updateUserInfo() {
        String userImageUrl = CloudBILoginSDK.getCloudBISession().getUserImage();
        // A blank image URL or nickname leaves whatever the view already shows.
        if (!StringUtil.isBlank(userImageUrl)) {
            Uri uri = Uri.parse(userImageUrl);

            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.nav_item_user_img);
            simpleDraweeView.setImageURI(uri);
        }

        String userNickName = CloudBILoginSDK.getCloudBISession().getNick();
        if (!StringUtil.isBlank(userNickName)) {
            TextView textView = (TextView) findViewById(R.id.user_name);
            textView.setText(userNickName);
        }
    }

    @Override
    public void setPresenter(NavigatorContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result is treated as the scan result, whatever the request or result code;
        // its "codeString" extra is opened as a URI in SiteActivity.
        if (data != null) {
            String urlString = data.getExtras().getString("codeString");
            Intent intent = new Intent(NavigationActivity.this, SiteActivity.class);
            Uri uri = Uri.parse(urlString);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread, which the fragment transaction and title update in
     * switchFragment need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchFragment(OpenSiteListMessageEvent msg) {

        // Codes 1, 2 and 3 select recent, favorites and all sites; any other code is ignored.
        switch (msg.code) {
            case 1:
                switchFragment(R.id.nav_recent_visit);
                break;
            case 2:
                switchFragment(R.id.nav_my_favorite_site);
                break;
            case 3:
                switchFragment(R.id.nav_all_site);
                break;
            default:
                break;
        }
    }
}
