/*
 * Shows one site's dashboards as pages of a ViewPager and reports page changes over EventBus. The
 * arguments supply a site id plus an optional dashboard id and name. After the view is created,
 * syncData fetches the site. The callback then drops entries that are not dashboards, hands the
 * rest to the adapter, links the host's CircleIndicator and selects the requested dashboard.
 * Finally it posts SiteDetailInitReady with the selected index. An empty dashboard list or a
 * failed request finishes the host activity. The public getters read the pager's current page, and
 * most of them return a fallback before the view exists.
 */
package com.alibaba.dt.cloudbi.page.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragment;
import com.alibaba.dt.cloudbi.page.activity.IndicatorableActivity;
import com.alibaba.dt.cloudbi.page.adapter.PageAdapter;
import com.alibaba.dt.cloudbi.page.message.GroupFragmentPageIndexChanged;
import com.alibaba.dt.cloudbi.page.message.SiteDetailInitReady;
import com.alibaba.dt.cloudbi.site.biz.api.SiteApi;
import com.alibaba.dt.cloudbi.site.biz.bo.DashboardBriefBO;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteBriefBO;
import com.alibaba.dt.cloudbi.site.enums.ModuleTypeEnum;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.util.Iterator;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupFragment extends BaseFragment {
  private PageAdapter mPageAdapter;
  private ViewPager mViewPager;
  private String mSiteId;
  private String mDashboardId;
  private String mDashboardName;
  private SiteBriefBO mSiteData;

  /**
   * The bundle keys written here must match the ones read back in onCreate.
   */
  public static GroupFragment newInstance(
      String siteId,
      String dashboardId,
      String dashboardName) {
    GroupFragment dashboardFragment = new GroupFragment();
    Bundle args = new Bundle();
    args.putString("siteId", siteId);
    args.putString("dashboardId", dashboardId);
    args.putString("dashboardName", dashboardName);
    dashboardFragment.setArguments(args);
    return dashboardFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments all three fields stay null, and syncData then requests the site with a
    // null id.
    if (getArguments() != null) {
      mSiteId = getArguments().getString("siteId");
      mDashboardId = getArguments().getString("dashboardId");
      mDashboardName = getArguments().getString("dashboardName");
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_dashboard_group, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mViewPager = (ViewPager) view.findViewById(R.id.group_viewpager);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Only indices inside the adapter's page data are reported, so listeners never receive a
        // position the data list does not hold.
        if (position < mPageAdapter.getPageData().size()) {
          GroupFragmentPageIndexChanged event = new GroupFragmentPageIndexChanged(position);
          EventBus.getDefault().post(event);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    mViewPager.setOffscreenPageLimit(0);
    FragmentManager fragmentManager = getChildFragmentManager();
    // The child fragment manager nests the page fragments under this fragment rather than the
    // activity.
    mPageAdapter = new PageAdapter(fragmentManager);
    mViewPager.setAdapter(mPageAdapter);

    // This runs last because the response callback calls mPageAdapter.setData, which needs the
    // adapter created above.
    syncData();
  }

  public SiteBriefBO getSiteData() {
    return mSiteData;
  }

  private void syncData() {
    SiteApi siteApi = NetworkUtil.getRestfulApi(SiteApi.class);
    Call<SiteBriefBO> call = siteApi.getSiteBySiteId(mSiteId);
    Call<SiteBriefBO> cancelableCall = NetworkUtil.enqueue(call, new Callback<SiteBriefBO>() {
      @Override
      public void onResponse(Call<SiteBriefBO> call, Response<SiteBriefBO> response) {

        // Retrofit leaves body() null for unsuccessful responses, and that case falls through to
        // finishing the activity.
        mSiteData = response.body();

        List<DashboardBriefBO> dashboardList = mSiteData == null ? null : mSiteData.dashboardList;
        if (dashboardList != null) {
          // 过滤非看板类模块
          Iterator<DashboardBriefBO> iterator = dashboardList.iterator();
          while (iterator.hasNext()) {
            DashboardBriefBO curr = iterator.next();
            // Entries are removed in place through the iterator, so the list inside mSiteData is
            // also filtered, and getSiteData later returns it that way. For example, [null, a
            // non-dashboard module, a dashboard with an id] leaves one entry.
            if (curr == null || !ModuleTypeEnum.DASHBOARD.name.equals(curr.reportType)
                || curr.dashboardId == null) {
              iterator.remove();
            }
          }
        }

        // A site with no usable dashboards after filtering closes the host screen instead of
        // showing an empty pager.
        if (dashboardList == null || dashboardList.size() == 0) {
          getActivity().finish();
        } else {
          mPageAdapter.setData(dashboardList);

          Activity activity = getActivity();
          // The indicator is attached only after setData, so it sees the final page count.
          if (activity != null && activity instanceof IndicatorableActivity) {
            CircleIndicator indicator = ((IndicatorableActivity) activity).getIndicator();
            if (indicator != null) {
              indicator.setViewPager(mViewPager);
            }
          }

          // Index 0 is used when no dashboard was requested or none matched. A match needs an
          // equal id, plus an equal menuName when a name was given, and the first match wins. For
          // ids [a, b] with a requested id of b and no name, the index becomes 1.
          int viewpagerIndex = 0;
          if (!StringUtil.isEmpty(mDashboardId)) {
            boolean isDashboardContained = false;
            int len = dashboardList.size();
            for (int i = 0; i < len; i++) {
              DashboardBriefBO curr = dashboardList.get(i);
              if (curr != null && mDashboardId.equals(curr.dashboardId) && (
                  StringUtil.isEmpty(mDashboardName) || mDashboardName.equals(curr.menuName))) {
                viewpagerIndex = i;
                mViewPager.setCurrentItem(i);
                isDashboardContained = true;
                break;
              }
            }

            // The toast appears only when a dashboard was requested and not found, and the pager
            // stays on page 0.
            if (!isDashboardContained) {
              Toast.makeText(
                  getActivity().getApplicationContext(),
                  R.string.kmd_site_dashboard_not_found,
                  Toast.LENGTH_SHORT)
                  .show();
            }
          }
          // The event is posted after the selection, so it carries the index actually shown.
          SiteDetailInitReady event = new SiteDetailInitReady(viewpagerIndex);
          EventBus.getDefault().post(event);
        }
      }

      @Override
      public void onFailure(Call<SiteBriefBO> call, Throwable t) {
        // A failed request shows a toast and closes the host screen.
        Toast.makeText(
            getActivity().getApplicationContext(),
            R.string.kmd_site_dashboard_init_failed,
            Toast.LENGTH_SHORT)
            .show();
        getActivity().finish();
      }
    });
    addCancelabelRequestTask(cancelableCall);
  }

  /**
   * Call this only after onViewCreated, because mViewPager is used without a null check. The cast
   * fails if the current page is not a DashboardFragment.
   */
  public DashboardFragment getShowingFragment() {
    int index = mViewPager.getCurrentItem();
    return (DashboardFragment) mViewPager.getAdapter().instantiateItem(mViewPager, index);
  }

  public String getShowingFragmentName() {
    // Returns an empty name before the view has been created.
    if (mViewPager == null) {
      return "";
    }
    int index = mViewPager.getCurrentItem();
    return getShowingFragmentName(index);
  }

  public int getShowingFragmentIndex() {
    if (mViewPager == null) {
      // Returns -1 when the pager does not exist yet.
      return -1;
    }
    return mViewPager.getCurrentItem();
  }

  private String getShowingFragmentName(int index) {
    BaseFragment baseFragment = (BaseFragment) mViewPager.getAdapter().instantiateItem(mViewPager, index);
    return baseFragment.getFragmentName();
  }

  public void scrollToPage(int index) {
    mViewPager.setCurrentItem(index);
  }

  /**
   * Returns true only when it actually scrolled back to page 0. It returns false with no pager,
   * with no pages, or when already on the first page.
   */
  public boolean resetScrollState() {
    if (mViewPager != null && mViewPager.getAdapter().getCount() > 0) {
      if (mViewPager.getCurrentItem() != 0) {
        mViewPager.setCurrentItem(0, true);
        return true;
      }
    }
    return false;
  }
}
