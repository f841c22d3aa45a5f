/*
 * Hosts one site's dashboards. The launching Intent's URI supplies siteId, dashboardId and
 * dashboardName, which seed a GroupFragment that loads the site and pages through its dashboards.
 * When the fragment posts SiteDetailInitReady over EventBus, the activity reads the fragment's
 * site data to set up the menu and fast-jump buttons, the current dashboard title, the favorite
 * star and the title dropdown. GroupFragmentPageIndexChanged events keep the title matched to the
 * shown page. Back closes the open popup (menu, fast-jump overlay or title dropdown) one per press
 * before leaving. onTriggerDatePicker starts a calendar activity and sends its result back to the
 * filter that asked, keyed by the page index.
 */
package com.alibaba.dt.cloudbi.page.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragmentActivity;
import com.alibaba.dt.cloudbi.mvp.contracts.SiteDetailContract;
import com.alibaba.dt.cloudbi.page.adapter.FastJumpAdapter;
import com.alibaba.dt.cloudbi.page.adapter.FastJumpItemBO;
import com.alibaba.dt.cloudbi.page.adapter.SiteDropdownAdapter;
import com.alibaba.dt.cloudbi.page.biz.api.SiteDetailApi;
import com.alibaba.dt.cloudbi.page.dialog.ShareQrCodeDialog;
import com.alibaba.dt.cloudbi.page.fragment.DashboardFragment;
import com.alibaba.dt.cloudbi.page.fragment.GroupFragment;
import com.alibaba.dt.cloudbi.page.message.GroupFragmentPageIndexChanged;
import com.alibaba.dt.cloudbi.page.message.SiteDetailInitReady;
import com.alibaba.dt.cloudbi.site.biz.bo.DashboardBriefBO;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteBriefBO;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;
import com.alibaba.dt.cloudbi.uikit.filter.UiDateFilter;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.UiCalendarPickerActivty;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.CalendarType;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.DayOfWeek;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.cloudbi.util.ActivityUtil;
import com.alibaba.dt.cloudbi.util.LinkUtil;
import com.alibaba.dt.cloudbi.util.MessageDialog;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jp.wasabeef.blurry.Blurry;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SiteActivity extends BaseFragmentActivity implements SiteDetailContract.View, View.OnClickListener, IndicatorableActivity {

    /**
     * Site id from the URI. When it is missing the activity finishes, so later code reads it as
     * set; it feeds the favorite request and the share link.
     */
    private String mSiteId;
    /**
     * Dashboard id from the URI, possibly null; sharing falls back to it only when no dashboard
     * fragment is showing.
     */
    private String mDashboardId;


    private TextView mainTitle;
    private View siteGoBack;
    private CircleIndicator circleIndicator;

    private View fastJumpBtn;
    private PopupWindow fastJumpPopWindow;
    private View fastJumpClose;
    private RecyclerView mFastJumpList;
    private ShareQrCodeDialog mShareDialog;

    private ImageView blurContainer;

    /**
     * Set by showShortCutPage and cleared by hideShortCutPage; the fast-jump button reads it to
     * decide between opening and closing the overlay.
     */
    private boolean isFastJumpShowing = false;


    private View iconMsg;
    private View iconFavorite;
    private View iconShare;
    private View siteMenuIcon;
    private PopupWindow menuPopWindow;
    /**
     * Built in initSiteStatus from the loaded site data.
     */
    private MessageDialog siteMessageDialog;
    /**
     * Stays null until initDropDown runs after the site data arrives, so the title click checks it
     * first.
     */
    private PopupWindow siteTitleDropdown;

    private FastJumpAdapter fastJumpAdapter;

    private GroupFragment groupFragment;

    /**
     * Position in the site's dashboardList of the dashboard on screen. It starts at 0 and
     * onPageChanged updates it; both title updates read the list at this position.
     */
    private AtomicInteger mShowingFragmentIndex = new AtomicInteger(0);
    /**
     * Current favorite state. It is seeded from the site data and flipped after a response. Its
     * value picks whether the next star tap deletes or adds.
     */
    private AtomicBoolean isSiteAdded = new AtomicBoolean(false);

    /**
     * Held weakly so an open calendar does not keep the filter view alive; a cleared reference
     * makes the result be dropped.
     */
    private WeakReference<UiDateFilter> mLastTriggedDateFilter;

    /**
     * Request code of the pending date picker (the page index when it was opened); set to -1 when
     * the picker is cancelled.
     */
    private int mLastTriggedFragmentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_site);
        // Views and popups must exist before the fragment is added, because initSiteStatus later
        // writes into the menu popup and the buttons.
        bindView();
        initFragments(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's visibility to the GroupFragment; onPause clears it again.
        groupFragment.setUserVisibleHint(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        groupFragment.setUserVisibleHint(false);
    }

    /**
     * super is not called, so the fragment manager's state is not saved; on recreation
     * initFragments adds a fresh GroupFragment from the Intent instead of restoring an old one
     * beside it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void bindView() {
        mainTitle = findViewById(R.id.main_title);
        mainTitle.setOnClickListener(this);
        siteGoBack = findViewById(R.id.site_go_back);
        siteGoBack.setOnClickListener(this);
        circleIndicator = findViewById(R.id.viewpager_indicator);


        // 快速跳转组件
        fastJumpAdapter = new FastJumpAdapter();
        // Picking a fast-jump item first closes the overlay, then asks the dashboard now showing
        // to scroll to that component.
        fastJumpAdapter.setFastJumpInterface(new FastJumpAdapter.FastJumpInterface() {
            @Override
            public void OnItemSelected(FastJumpItemBO bo) {
                hideShortCutPage();
                groupFragment.getShowingFragment().scrollToComponent(bo);
            }
        });
        fastJumpBtn = findViewById(R.id.fast_jump_btn);
        fastJumpBtn.setOnClickListener(this);
        // Inflated without a parent because the PopupWindow owns this view.
        View fastJumpView = LayoutInflater.from(this).inflate(R.layout.fast_jump_popup_window, null);

        ViewCompat.setTranslationZ(fastJumpView, getResources().getDimension(R.dimen.site_menu_elevation));

        // Full-screen overlay; it is created unfocusable and made focusable just below.
        fastJumpPopWindow = new PopupWindow(fastJumpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        fastJumpPopWindow.setOutsideTouchable(true);
        // A background drawable, here fully transparent, lets the popup receive outside touches on
        // older platform versions.
        fastJumpPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        fastJumpPopWindow.setFocusable(true);
        // Returning true for ACTION_OUTSIDE consumes outside touches, so tapping outside does not
        // dismiss the popup despite setOutsideTouchable(true). The same interceptor is used on the
        // menu and dropdown popups.
        fastJumpPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
        // PopupWindow enter and exit transitions exist only from API 23, so older devices show and
        // hide without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Transition trans = new AutoTransition();
            fastJumpPopWindow.setEnterTransition(trans);
            fastJumpPopWindow.setExitTransition(trans);
        }
        // Target of the blurred page snapshot drawn by blurMask.
        blurContainer = fastJumpView.findViewById(R.id.blur_masker);

        mFastJumpList = fastJumpView.findViewById(R.id.fast_jump_list);
        mFastJumpList.setLayoutManager(new LinearLayoutManager(this));
        mFastJumpList.setAdapter(fastJumpAdapter);

        fastJumpClose = fastJumpView.findViewById(R.id.fast_jump_close);
        fastJumpClose.setOnClickListener(this);

        // 右上角菜单
        View menuView = LayoutInflater.from(this).inflate(R.layout.site_page_menu, null);

        ViewCompat.setTranslationZ(menuView, getResources().getDimension(R.dimen.site_menu_elevation));

        // Wrap-content menu anchored at the top right; it is set up like the fast-jump popup.
        menuPopWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        menuPopWindow.setOutsideTouchable(true);
        menuPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        menuPopWindow.setFocusable(true);
        menuPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Transition trans = new AutoTransition();
            menuPopWindow.setEnterTransition(trans);
            menuPopWindow.setExitTransition(trans);
        }
        iconMsg = menuView.findViewById(R.id.icon_msg);
        iconMsg.setOnClickListener(this);
        iconFavorite = menuView.findViewById(R.id.icon_favorite);
        iconFavorite.setOnClickListener(this);
        iconShare = menuView.findViewById(R.id.icon_share);
        iconShare.setOnClickListener(this);
        siteMenuIcon = findViewById(R.id.site_menu_icon);
        siteMenuIcon.setOnClickListener(this);

        mShareDialog = new ShareQrCodeDialog(this);
    }

    /**
     * Runs once the GroupFragment has loaded the site. Until then the menu and fast-jump buttons
     * keep their layout visibility and the title dropdown does not exist.
     */
    private void initSiteStatus(SiteBriefBO bo) {
        // 初始化站点Message弹出框组件
        siteMessageDialog = new MessageDialog();
        siteMessageDialog.setInitData(bo);

        // 展示菜单和快捷跳转
        DtUiViewUtil.setViewVisibility(siteMenuIcon, View.VISIBLE);
        DtUiViewUtil.setViewVisibility(fastJumpBtn, View.VISIBLE);

        // 设置当前看板title
        setPageTitle(bo.dashboardList.get(mShowingFragmentIndex.get()).menuName);

        // 初始化收藏状态
        isSiteAdded.set(bo.isMarked);
        // Syncs the star icon with the loaded favorite flag so the first tap sends the right
        // request.
        setSiteMarkStatus(isSiteAdded.get());

        initDropDown(bo);
    }

    /**
     * 初始化title页的下拉框
     *
     * @param bo 站点数据
     */
    private void initDropDown(final SiteBriefBO bo) {
        View siteTitleDropdownConatiner = LayoutInflater.from(this).inflate(R.layout.site_title_dropdown, null, false);
        ViewCompat.setTranslationZ(siteTitleDropdownConatiner, getResources().getDimension(R.dimen.site_menu_elevation));
        RecyclerView dropDownList = siteTitleDropdownConatiner.findViewById(R.id.site_drop_down_list);
        dropDownList.setLayoutManager(new LinearLayoutManager(this));
        SiteDropdownAdapter adapter = new SiteDropdownAdapter();
        adapter.setDropdownInterface(new SiteDropdownAdapter.DropdownInterface() {
            @Override
            public void onItemSelected(DashboardBriefBO data) {
                siteTitleDropdown.dismiss();
                // indexOf compares with equals against the site's list. A selection not in the
                // list (-1) is ignored; picking the third entry scrolls to page 2.
                if (bo.dashboardList.indexOf(data) != -1) {
                    groupFragment.scrollToPage(bo.dashboardList.indexOf(data));
                }
            }
        });
        adapter.setData(bo.dashboardList);
        dropDownList.setAdapter(adapter);
        // Fixed-size dropdown taken from dimension resources, so long lists scroll inside the
        // RecyclerView.
        int height = (int) getResources().getDimension(R.dimen.site_title_drop_down_height);
        int width = (int) getResources().getDimension(R.dimen.site_title_drop_down_width);
        siteTitleDropdown = new PopupWindow(siteTitleDropdownConatiner, width, height, false);
        siteTitleDropdown.setOutsideTouchable(true);
        siteTitleDropdown.setBackgroundDrawable(new ColorDrawable(0));
        siteTitleDropdown.setFocusable(true);
        siteTitleDropdown.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Transition trans = new AutoTransition();
            siteTitleDropdown.setEnterTransition(trans);
            siteTitleDropdown.setExitTransition(trans);
        }
    }

    /**
     * isMarked is the state before the tap: true sends a delete request and false sends an add.
     */
    private void addOrDelSiteFromFav(String siteId, final boolean isMarked) {
        SiteDetailApi request = NetworkUtil.getRestfulApi(SiteDetailApi.class);
        Call<String> call;
        if (isMarked) {
            call = request.deleteSiteFromFavorite(siteId);
        } else {
            call = request.addSitetoFavorite(siteId);
        }

        // The enqueued call is registered through addCancelabelRequestTask.
        addCancelabelRequestTask(NetworkUtil.enqueue(call, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit calls onResponse for any HTTP response, including error statuses, so
                // the star, toast and flag all flip whenever the server answers.
                setSiteMarkStatus(!isMarked);
                String showText = isMarked ? "取消收藏成功" : "添加收藏成功";
                Toast.makeText(getApplicationContext(), showText, Toast.LENGTH_SHORT).show();
                isSiteAdded.set(isMarked ? false : true);
            }

            // Network failure leaves the star and isSiteAdded unchanged.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        }));
    }

    private void setSiteMarkStatus(boolean isMarked) {
        if (isMarked) {
            setSiteStarSolid();
        } else {
            setSiteStarHollow();
        }
    }

    /**
     * 初始化页面框架，主体内容组件放在GroupFragment中
     *
     * @param intent 调用参数
     */
    private void initFragments(Intent intent) {
        // Without a data URI there is no site to show, so the activity closes.
        Uri uri = intent.getData();
        if (uri == null) {
            finish();
        } else {
            String dashboardName = null;
            // getQueryParameter throws for opaque URIs. The catch leaves mSiteId null, which leads
            // to finish below.
            try {
                mSiteId = uri.getQueryParameter("siteId");
                mDashboardId = uri.getQueryParameter("dashboardId");
                dashboardName = uri.getQueryParameter("dashboardName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // dashboardId and dashboardName may be null here and are passed on as is; only siteId
            // is required.
            if (mSiteId == null) {
                finish();
            } else {
                groupFragment = GroupFragment.newInstance(mSiteId, mDashboardId, dashboardName);
                ActivityUtil.addFragment(getSupportFragmentManager(), groupFragment, R.id.site_fragment_container);
            }
        }
    }

    /**
     * Dispatches by comparing the clicked view with each stored view.
     */
    @Override
    public void onClick(View v) {
        if (v == fastJumpClose) {
            hideShortCutPage();
        } else if (v == fastJumpBtn) {
            if (isFastJumpShowing) {
                hideShortCutPage();
            } else {
                showShortCutPage();
            }
        } else if (v == iconMsg) {
            menuPopWindow.dismiss();
            siteMessageDialog.show(getSupportFragmentManager(), "SiteMessage");
        } else if (v == iconFavorite) {
            addOrDelSiteFromFav(mSiteId, isSiteAdded.get());
            menuPopWindow.dismiss();
        } else if (v == iconShare) {
            // Shares the dashboard on screen when there is one; otherwise it uses the one named in
            // the launch URI.
            String dashboardId = mDashboardId;
            if (groupFragment != null) {
                DashboardFragment fragment = groupFragment.getShowingFragment();
                if (fragment != null) {
                    dashboardId = fragment.getDashboardId();
                }
            }
            String qrCode = LinkUtil.getOpenSiteLinkUrl(mSiteId, dashboardId, null);
            mShareDialog.show(qrCode);
            menuPopWindow.dismiss();
        } else if (v == siteMenuIcon) {
            // With TOP|RIGHT gravity, the x and y offsets are measured from the right and top
            // edges of the window.
            menuPopWindow.showAtLocation(siteMenuIcon, Gravity.TOP | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.site_menu_margin_right), (int) getResources().getDimension(R.dimen.site_menu_margin_top));
        } else if (v == mainTitle) {
            if (siteTitleDropdown != null) {
                siteTitleDropdown.showAtLocation(mainTitle, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, (int) getResources().getDimension(R.dimen.site_page_drop_down_top));
            }
        } else if (v == siteGoBack) {
            finish();
        }
    }

    // -------------- View Operate ---------------------- //

    /**
     * 设置页面title
     *
     * @param titleName title名称
     */
    @Override
    public void setPageTitle(String titleName) {
        DtUiViewUtil.setTextViewValue(mainTitle, titleName, false);
    }

    /**
     * 展示快捷跳转列表
     */
    @Override
    public void showShortCutPage() {
        // Shown over the whole decor view. Then the page behind is blurred, and the list is
        // reloaded from the dashboard showing now, so each opening reflects the current page.
        fastJumpPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        blurMask();
        DashboardFragment fragment = groupFragment.getShowingFragment();
        fastJumpAdapter.setItemData(fragment.getPageFastJumpContent());
        isFastJumpShowing = true;
    }


    /**
     * 隐藏快捷跳转列表
     */
    @Override
    public void hideShortCutPage() {
        // Clears the flag before dismissing so the next button press opens the overlay again.
        isFastJumpShowing = false;
        fastJumpPopWindow.dismiss();
    }


    @Override
    public void setPresenter(SiteDetailContract.Presenter presenter) {

    }

    @Override
    public void onBackPressed() {
        // Closes at most one popup per press, checking in the order menu, fast-jump, dropdown; the
        // activity closes only when none is open.
        if (menuPopWindow != null && menuPopWindow.isShowing()) {
            menuPopWindow.dismiss();
        } else if (fastJumpPopWindow != null && fastJumpPopWindow.isShowing()) {
            hideShortCutPage();
        } else if (siteTitleDropdown != null && siteTitleDropdown.isShowing()) {
            siteTitleDropdown.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    public void blurMask() {
        // Captures parent_view off the main thread, downsamples it by 2, blurs it with radius 25
        // and tints it grey at alpha 200 of 255 into blur_masker.
        Blurry.with(this)
                .radius(25)
                .sampling(2)
                .color(Color.argb(200, 100, 100, 100))
                .async()
                .capture(findViewById(R.id.parent_view))
                .into(blurContainer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageChanged(GroupFragmentPageIndexChanged msg) {
        SiteBriefBO bo = groupFragment.getSiteData();
        mShowingFragmentIndex.set(msg.content);
        setPageTitle(bo.dashboardList.get(mShowingFragmentIndex.get()).menuName);
    }

    /**
     * Priority 5 delivers this ahead of lower-priority subscribers to the same event in the same
     * thread mode.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN)
    public void onSiteInitReady(SiteDetailInitReady msg) {
        SiteBriefBO bo = groupFragment.getSiteData();
        initSiteStatus(bo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscription lasts only from onStart to onStop; events posted while the activity is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void setSiteStarHollow() {
        // The favorite icon is a TextView showing an icon-font glyph, so the star is switched by
        // changing its text and color.
        TextView tv = menuPopWindow.getContentView().findViewById(R.id.icon_favorite);
        tv.setTextColor(Color.parseColor("#868686"));
        tv.setText(getResources().getText(R.string.iconfont_menu_star_hollow));
    }

    private void setSiteStarSolid() {
        TextView tv = menuPopWindow.getContentView().findViewById(R.id.icon_favorite);
        tv.setTextColor(getResources().getColor(R.color.navigator_background_color));
        tv.setText(getResources().getText(R.string.iconfont_menu_star_solid));
    }

    public void onTriggerDatePicker(UiDateFilter filterComponent, CalendarType periodType, UiFilterTypeEnum operType, String[] defaultValue, DayOfWeek firstDayOfWeek) {
        // All three of filter, period type and operation type are required; firstDayOfWeek may be
        // null and defaults to SUNDAY below.
        if (filterComponent != null && periodType != null && operType != null) {
            int index = groupFragment.getShowingFragmentIndex();
            // The page index becomes the request code, and startActivityForResult returns no
            // result for a negative code, so a negative index opens nothing.
            if (index >= 0) {
                mLastTriggedDateFilter = new WeakReference<>(filterComponent);
                mLastTriggedFragmentIndex = index;
                Intent datePickerIntent = new Intent(this, UiCalendarPickerActivty.class);
                datePickerIntent.putExtra("calendarType", periodType.name());
                // Range selection is requested only for DATE_BETWEEN filters.
                datePickerIntent.putExtra("rangeSelect", operType == UiFilterTypeEnum.DATE_BETWEEN);
                datePickerIntent.putExtra("dateResult", defaultValue);
                datePickerIntent.putExtra("firstDayOfWeek", firstDayOfWeek == null ? DayOfWeek.SUNDAY.name() : firstDayOfWeek.name());
                startActivityForResult(datePickerIntent, index);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker opened from page 2 returns requestCode 2. It matches only if no later picker
        // replaced mLastTriggedFragmentIndex.
        if (requestCode == mLastTriggedFragmentIndex) {
            // Cancelling or returning no data forgets the pending filter.
            if (resultCode != RESULT_OK || data == null) {
                mLastTriggedDateFilter = null;
                mLastTriggedFragmentIndex = -1;
            } else {
                UiDateFilter dateFilter = mLastTriggedDateFilter == null ? null : mLastTriggedDateFilter.get();
                // The filter may have been collected while the calendar was open; then the chosen
                // dates are dropped.
                if (dateFilter != null) {
                    String[] dateResult = data.getStringArrayExtra("dateResult");
                    dateFilter.selectDate(dateResult);
                }
            }
        }
    }

    /**
     * Lets pages reach this activity's page indicator through IndicatorableActivity.
     */
    @Override
    public CircleIndicator getIndicator() {
        return circleIndicator;
    }
}
