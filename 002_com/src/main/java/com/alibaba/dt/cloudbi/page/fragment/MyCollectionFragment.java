/*
 * Shows the user's collected sites in a pull-to-refresh list. When no sites come back, it shows
 * either a no-data view or a server-error view instead of the list. Loading goes through
 * SiteListServiceImpl, and its callback replaces the contents of mSiteList and switches which of
 * the three views is visible. A request starts when the fragment is about to show or when the user
 * pulls to refresh. The mIsRequestingList flag keeps requests from overlapping until the callback
 * resets it. The go-all-site button posts an OpenSiteListMessageEvent instead of loading anything
 * itself.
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
import com.alibaba.dt.cloudbi.page.message.OpenSiteListMessageEvent;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * 我收藏的看板（收藏列表）
 */
public class MyCollectionFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * The same list object goes to the adapter, and the service callback updates it in place
     * before calling notifyDataSetChanged.
     */
    private final List<SiteItemBO> mSiteList = new Vector<SiteItemBO>(10);

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mNoData;
    private View mServerError;
    private View mGoAllSite;

    /**
     * The flag is set by whichever call starts a request and cleared only in the service callback.
     */
    private final AtomicBoolean mIsRequestingList = new AtomicBoolean(false);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_collection, container, false);

        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.kmd_site_list);
        Activity activity = getActivity();
        // When the adapter reports that every item was removed, the no-data view replaces the
        // list, just as an empty successful load does.
        this.mAdapter = new SiteListAdapter(mSiteList, activity, 2,
                new SiteListAdapter.OnDataChangeListener() {
                    @Override
                    public void onRemoveAllData() {
                        DtUiViewUtil.setViewVisibility(
                                mRecyclerView,
                                View.GONE);
                        DtUiViewUtil.setViewVisibility(
                                mNoData,
                                View.VISIBLE);
                        DtUiViewUtil.setViewVisibility(
                                mServerError,
                                View.GONE);
                    }
                });
        mRecyclerView.setAdapter(this.mAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.kmd_swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.cloud_bi_theme_color);

        this.mNoData = view.findViewById(R.id.kmd_no_data);
        this.mServerError = view.findViewById(R.id.kmd_server_error);
        this.mGoAllSite = view.findViewById(R.id.kmd_go_all_site);
        this.mGoAllSite.setOnClickListener(this);

        // 设置图片
        if (mServerError != null) {
            // The server-error view reuses the no-data layout, and its image and text are swapped
            // here to show an error instead.
            ImageView logo = (ImageView) mServerError.findViewById(R.id.kmd_no_data_img);
            if (logo != null) {
                logo.setImageResource(R.drawable.logo_grey);
            }

            TextView txt = (TextView) mServerError.findViewById(R.id.kmd_no_data_text);
            if (txt != null) {
                txt.setText(R.string.kmd_server_error_text);
            }
        }

        return view;
    }

    @Override
    protected void onBeforeShow() {
        // compareAndSet starts a request only when none is in flight. A second show during loading
        // just reuses the pending one.
        if (mIsRequestingList.compareAndSet(false, true)) {
            addCancelabelRequestTask(mSiteListService.getMyCollectionSiteList());
        }

        // The spinner is scheduled even if no new request started, because one may still be
        // loading. The runnable checks the refreshing state again when it runs 50 ms later.
        if (mSwipeRefreshLayout != null) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.postDelayed(refreshRunnable, 50);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows its own spinner, so only the request guard is needed
        // here.
        if (mIsRequestingList.compareAndSet(false, true)) {
            addCancelabelRequestTask(mSiteListService.getMyCollectionSiteList());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mGoAllSite) {
            EventBus.getDefault().post(new OpenSiteListMessageEvent(3));
        }
    }

    /**
     * The service callback removes this runnable, so a response that arrives within the 50 ms
     * delay leaves no spinner stuck on.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSwipeRefreshLayout != null) {
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        }
    };

    /**
     * This is a field initializer, so it runs before any view exists, and the callback therefore
     * null-checks the refresh layout.
     */
    private final SiteListService mSiteListService = new SiteListServiceImpl(new SiteListService.DefaultCallback() {
        @Override
        public void onUpdateMyCollectionSiteList(boolean isSucc, List<SiteItemBO> siteList) {
            // The flag is reset first, so a failed load can be retried by the next refresh or
            // show.
            mIsRequestingList.set(false);

            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.removeCallbacks(refreshRunnable);
            }

            // On failure the previous list is kept rather than cleared.
            if (isSucc) {
                mSiteList.clear();
                mSiteList.addAll(siteList);
                mAdapter.notifyDataSetChanged();
            }

            // An empty list after success shows the no-data view, and an empty list after failure
            // shows the server-error view. A non-empty list stays visible even when this request
            // failed, so earlier data remains on screen.
            if (mSiteList.isEmpty()) {
                DtUiViewUtil.setViewVisibility(
                        mRecyclerView,
                        View.GONE);
                DtUiViewUtil.setViewVisibility(
                        mNoData,
                        isSucc ? View.VISIBLE : View.GONE);
                DtUiViewUtil.setViewVisibility(
                        mServerError,
                        isSucc ? View.GONE : View.VISIBLE);
            } else {
                DtUiViewUtil.setViewVisibility(
                        mRecyclerView,
                        View.VISIBLE);
                DtUiViewUtil.setViewVisibility(
                        mNoData,
                        View.GONE);
                DtUiViewUtil.setViewVisibility(
                        mServerError,
                        View.GONE);
            }
        }
    });
}
