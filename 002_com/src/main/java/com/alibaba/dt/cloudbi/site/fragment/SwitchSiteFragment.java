/*
 * Shows the user's mobile sites in a pull-to-refresh list and switches to the one tapped.
 * onCreateView builds the list and sends the first request with this fragment as its callback,
 * which refills the shared mSiteList and swaps between the list and the empty view. Each pull
 * re-sends a clone of the last call, and the mSiteListCalling flag refuses a pull while a request
 * is in flight. Tapping a row stores its site ID as current and opens NavigationActivity.
 */
package com.alibaba.dt.cloudbi.site.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.application.Constants;
import com.alibaba.dt.cloudbi.application.NavigationActivity;
import com.alibaba.dt.cloudbi.base.BaseFragment;
import com.alibaba.dt.cloudbi.site.biz.api.SiteApi;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteBO;
import com.alibaba.dt.cloudbi.site.build.SiteFactory;
import com.alibaba.dt.cloudbi.uikit.util.DtUiResourceUtil;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.opm.oneui.recyclerview.decorator.SimpleItemDividerDecorator;
import com.alibaba.dt.opm.util.SharedPreferencesUtil;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwitchSiteFragment extends BaseFragment implements View.OnClickListener, Callback<List<SiteBO>> {
    /**
     * Shared by reference with the adapter, so refilling it here is what the list shows after
     * notifyDataSetChanged.
     */
    protected final Vector<SiteBO> mSiteList = new Vector<>();

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mSiteListView;
    private SiteItemAdapter mSiteAdapter;
    private View mNoDataView;

    private Call<List<SiteBO>> mSiteListCall;
    /**
     * True from each send until onResponse or a non-cancelled onFailure.
     */
    private final AtomicBoolean mSiteListCalling = new AtomicBoolean(false);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_switch_site, container, false);

        // 初始化刷新器
        this.mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        this.mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no call built yet or one still running, the spinner is stopped at once so
                // the gesture does not leave it spinning.
                if ((mSiteListCall == null) || mSiteListCalling.get()) {
                    mRefreshLayout.setRefreshing(false);
                    return;
                }

                // A Retrofit Call can run only once, so a clone is sent and kept in the field,
                // which lets onDestroyView cancel the newest one.
                mSiteListCall = mSiteListCall.clone();
                mSiteListCalling.set(true);
                NetworkUtil.enqueue(mSiteListCall, SwitchSiteFragment.this);
            }
        });

        // 初始化数据空提示
        mNoDataView = rootView.findViewById(R.id.no_data);

        // 初始化数据列表
        mSiteAdapter = new SiteItemAdapter(this, mSiteList);
        mSiteListView = (RecyclerView) rootView.findViewById(R.id.site_list);
        mSiteListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSiteListView.setAdapter(mSiteAdapter);

        mSiteListView.addItemDecoration(new SimpleItemDividerDecorator(
                ContextCompat.getDrawable(getContext(), R.drawable.list_divider_h),
                true));

        // 拉取数据
        SiteApi siteApi = NetworkUtil.getRestfulApi(SiteApi.class);
        mSiteListCall = siteApi.getMobileSites();
        // Set before enqueue so a pull that comes before the response is refused.
        mSiteListCalling.set(true);
        NetworkUtil.enqueue(mSiteListCall, this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // onCreateView starts a new request when the view is created again.
        if (mSiteListCall != null) mSiteListCall.cancel();
        super.onDestroyView();
    }

    @Override
    public void onResponse(Call<List<SiteBO>> call, Response<List<SiteBO>> response) {
        mSiteListCalling.set(false);
        mRefreshLayout.setRefreshing(false);

        List<SiteBO> siteList = response.body();
        // A null body, as for an error status, keeps a list already shown; only when nothing is
        // shown yet is it treated as empty so the empty view appears.
        if (siteList == null) {
            if (!mSiteList.isEmpty()) return;
            siteList = new ArrayList<>(0);
        }

        mSiteList.clear();
        mSiteList.addAll(siteList);
        mSiteAdapter.notifyDataSetChanged();

        // Afterwards exactly one of the list and the empty view is visible.
        if (mSiteList.isEmpty()) {
            DtUiViewUtil.setViewVisibility(mSiteListView, View.GONE);
            DtUiViewUtil.setViewVisibility(mNoDataView, View.VISIBLE);
        } else {
            DtUiViewUtil.setViewVisibility(mSiteListView, View.VISIBLE);
            DtUiViewUtil.setViewVisibility(mNoDataView, View.GONE);
        }
    }

    @Override
    public void onFailure(Call<List<SiteBO>> call, Throwable t) {
        // A call cancelled with its view needs no flag, spinner or toast update.
        if (call.isCanceled()) return;
        mSiteListCalling.set(false);
        mRefreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), R.string.tip_get_site_list_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The tag is the view holder set in SiteItemViewHolder; its adapter position can be -1
        // while the list changes, and getItem returns null for that.
        SiteItemViewHolder vh = (SiteItemViewHolder) v.getTag();
        SiteBO site = mSiteAdapter.getItem(vh.getAdapterPosition());
        if (site == null) return;

        // Kept both in memory and in the "settings" preferences under the user's site key, so the
        // choice outlives this screen.
        SiteFactory.currentSiteId = site.siteId;
        SharedPreferencesUtil.setStringValue(getContext(), "settings", Constants.getUserSiteKey(), site.siteId);

        Intent intent = new Intent(getContext(), NavigationActivity.class);
        startActivity(intent);
    }

    /**
     * Holds one row's name label, initial-letter icon and icon background, and stores itself as
     * the row's tag so the shared click listener can find the row position.
     */
    static class SiteItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView icon;
        public TextView iconBg;

        public SiteItemViewHolder(@NonNull View itemView, @NonNull View.OnClickListener listener) {
            super(itemView);

            this.name = (TextView) itemView.findViewById(R.id.name);
            this.icon = (TextView) itemView.findViewById(R.id.icon);
            this.iconBg = (TextView) itemView.findViewById(R.id.icon_bg);

            itemView.setTag(this);
            itemView.setOnClickListener(listener);
        }
    }

    static class SiteItemAdapter extends RecyclerView.Adapter<SiteItemViewHolder> {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<SiteBO> mItemList;
        private View.OnClickListener mListener;

        /**
         * Reads the fragment's context here, so the fragment must already be attached; the
         * fragment also handles every row's clicks.
         */
        public SiteItemAdapter(@NonNull SwitchSiteFragment fragment, List<SiteBO> itemList) {
            this.mContext = fragment.getContext();
            this.mInflater = LayoutInflater.from(this.mContext);
            this.mItemList = itemList;
            this.mListener = fragment;
        }

        @Override
        public SiteItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(R.layout.fragment_switch_site_item, viewGroup, false);
            return new SiteItemViewHolder(view, this.mListener);
        }

        @Override
        public void onBindViewHolder(SiteItemViewHolder viewHolder, int i) {
            SiteBO site = getItem(i);
            // A missing site or name shows blank text; a site named "Sales" gets the label "Sales"
            // and the icon "S".
            String siteName = (site == null) || (site.siteName == null) ? "" : site.siteName;
            viewHolder.name.setText(siteName);
            String s = (siteName.length() > 0) ? String.valueOf(siteName.charAt(0)) : "";
            DtUiViewUtil.setTextViewValue(viewHolder.icon, s, false);
            viewHolder.iconBg.setTextColor(DtUiResourceUtil.getTopItemColor(mContext, i, 8));
        }

        private SiteBO getItem(int pos) {
            // Negative or too-large positions and a null list give null instead of throwing.
            return ((pos < 0) || (mItemList == null) || (mItemList.size() <= pos)) ? null : mItemList.get(pos);
        }

        @Override
        public int getItemCount() {
            return (mItemList == null) ? 0 : mItemList.size();
        }
    }
}
