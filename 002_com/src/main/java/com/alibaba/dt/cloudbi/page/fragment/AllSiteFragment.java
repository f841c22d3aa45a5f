/*
 * Shows all sites in a pull-to-refresh list and loads them each time the fragment is about to be
 * shown and on every swipe. An atomic flag lets only one list request run at a time, and the
 * service callback resets it. That callback refills the shared list in place, stops the spinner
 * and switches between the list and an empty-state view.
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

public class AllSiteFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * The adapter holds this same Vector, so results are copied into it rather than assigned as a
     * new list.
     */
    private final List<SiteItemBO> mSiteList = new Vector<>(10);
    /**
     * Set when a request starts and cleared in the callback, so compareAndSet skips new requests
     * while one is pending.
     */
    private final AtomicBoolean mIsRequestingList  = new AtomicBoolean(false);
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mNoData;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_site, container, false);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.kmd_site_list);
        Activity activity = getActivity();
        mAdapter = new SiteListAdapter(mSiteList, activity, 3);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = view.findViewById(R.id.kmd_swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(new int[] {R.color.cloud_bi_theme_color});
        mNoData = view.findViewById(R.id.kmd_no_data);
        return view;
    }
    @Override
    public void onBeforeShow() {
        if (mIsRequestingList.compareAndSet(false, true)) {
            addCancelabelRequestTask(mSiteListService.getAllSiteList());
        }
        // The spinner turns on only after 50 ms, and the callback removes this runnable, so a
        // reply within that time never shows it.
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.postDelayed(refreshRunnable, 50);
        }
    }

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again because the refresh state may have changed during the delay.
            if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
    };

    private final SiteListService mSiteListService = new SiteListServiceImpl(
        new SiteListService.DefaultCallback() {
            @Override
            public void onUpdateAllSiteList(boolean isSuccess, List<SiteItemBO> data) {
                mIsRequestingList.set(false);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.removeCallbacks(refreshRunnable);
                }
                // On failure the previous list is kept, so sites loaded earlier stay visible.
                if (isSuccess) {
                    mSiteList.clear();
                    mSiteList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }

                // With nothing to show, a successful empty reply gets the no-data text and image,
                // and a failed request gets the server-error text and grey logo.
                if (mSiteList.isEmpty()) {
                    DtUiViewUtil.setViewVisibility(mRecyclerView, View.GONE);
                    DtUiViewUtil.setViewVisibility(mNoData, View.VISIBLE);

                    TextView textView = mNoData.findViewById(R.id.kmd_no_data_text);
                    if (textView != null) {
                        textView.setText(isSuccess ? R.string.kmd_no_data_text :
                            R.string.kmd_server_error_text);
                    }
                    ImageView imageView = mNoData.findViewById(R.id.kmd_no_data_img);
                    if (imageView != null) {
                        imageView.setImageResource(isSuccess ?
                            R.drawable.no_data :
                            R.drawable.logo_grey);
                    }
                } else {
                    DtUiViewUtil.setViewVisibility(mRecyclerView, View.VISIBLE);
                    DtUiViewUtil.setViewVisibility(mNoData, View.GONE);
                }
            }
    });

    @Override
    public void onRefresh() {
        // A swipe during a pending request starts nothing new, and the spinner stops when that
        // request's callback runs.
        if (mIsRequestingList.compareAndSet(false, true)) {
            addCancelabelRequestTask(mSiteListService.getAllSiteList());
        }
    }
}
