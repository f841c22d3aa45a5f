/*
 * Keeps the list of recently visited sites that SiteListAdapter shows and edits, and reloads it
 * through SiteListServiceImpl. A load can start from onBeforeShow, from onResume when the fragment
 * is not hidden, or from a pull to refresh, and mIsRequestingList lets only one load run at a
 * time. The service callback clears that flag, stops the spinner, replaces the list on success and
 * then shows either the list or the no-data panel. When the adapter reports that every row was
 * removed, the panel shows the empty-list message.
 */
package com.alibaba.dt.cloudbi.page.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragment;
import com.alibaba.dt.cloudbi.page.adapter.SiteListAdapter;
import com.alibaba.dt.cloudbi.page.biz.bo.site.SiteItemBO;
import com.alibaba.dt.cloudbi.page.biz.service.SiteListService;
import com.alibaba.dt.cloudbi.page.biz.service.impl.SiteListServiceImpl;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lists the recently visited sites with pull-to-refresh; each row can be removed from the list.
 * It is the drawer screen's first page, so it loads when it resumes visible as well as when it
 * is shown.
 */
public class RecentVisitFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shared with the adapter, which reads it and removes rows from it. The callback refills it in
     * place, so both keep working on the same list; a Vector's methods are synchronized.
     */
    private final List<SiteItemBO> mSiteList = new Vector<>(10);
    /**
     * Set when a load starts and cleared only in the service callback. While a load is in flight,
     * compareAndSet turns any further request away, a pull to refresh included.
     */
    private final AtomicBoolean mIsRequestingList = new AtomicBoolean(false);
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_visit, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.kmd_site_list);
        Activity activity = getActivity();
        mAdapter = new SiteListAdapter(mSiteList, activity, SiteListAdapter.ADAPTER_TYPE_RECENT_VISIT_SITE,
                new SiteListAdapter.OnDataChangeListener() {
                    @Override
                    public void onRemoveAllData() {
                        // true picks the empty-list text and image, not the server-error ones.
                        showNoData(true);
                    }
                });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = view.findViewById(R.id.kmd_swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.cloud_bi_theme_color);
        mNoData = view.findViewById(R.id.kmd_no_data);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does not load here.
        if (!isHidden()) {
            onBeforeShow();
        }
    }

    @Override
    protected void onBeforeShow() {
        if (mIsRequestingList.compareAndSet(false, true)) {
            addCancelabelRequestTask(mSiteListService.getRecentVisitSiteList());
        }
    }

    @Override
    public void onRefresh() {
        if (mIsRequestingList.compareAndSet(false, true)) {
            addCancelabelRequestTask(mSiteListService.getRecentVisitSiteList());
        }
    }

    /**
     * isSuccess selects the message: true for a load that returned no sites, false for a failed
     * load with nothing left to show. The text and image views are looked up on each call and
     * skipped when absent.
     */
    private void showNoData(boolean isSuccess) {
        DtUiViewUtil.setViewVisibility(mRecyclerView, View.GONE);
        DtUiViewUtil.setViewVisibility(mNoData, View.VISIBLE);
        TextView textView = mNoData.findViewById(R.id.kmd_no_data_text);
        if (textView != null) {
            textView.setText(isSuccess ? R.string.kmd_no_data_text : R.string.kmd_server_error_text);
        }
        ImageView imageView = mNoData.findViewById(R.id.kmd_no_data_img);
        if (imageView != null) {
            imageView.setImageResource(isSuccess ? R.drawable.no_data : R.drawable.logo_grey);
        }
    }

    /**
     * Built with the fragment, before any view exists. Its callback uses views from onCreateView;
     * only the refresh layout is checked for null.
     */
    private final SiteListService mSiteListService = new SiteListServiceImpl(
            new SiteListService.DefaultCallback() {
                @Override
                public void onUpdateRecentVisitSiteList(boolean isSuccess, List<SiteItemBO> data) {
                    // The flag is cleared before anything else, so a failed load still lets the
                    // next request start.
                    mIsRequestingList.set(false);
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // On failure the old rows stay. A failed refresh over 3 shown sites keeps them
                    // visible, while a failed first load, with the list still empty, shows the
                    // server-error panel.
                    if (isSuccess) {
                        mSiteList.clear();
                        mSiteList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                    // The choice rests on the list's content after the update, not on the result
                    // alone.
                    if (mSiteList.isEmpty()) {
                        showNoData(isSuccess);
                    } else {
                        DtUiViewUtil.setViewVisibility(mRecyclerView, View.VISIBLE);
                        DtUiViewUtil.setViewVisibility(mNoData, View.GONE);
                    }
                }
            });
}
