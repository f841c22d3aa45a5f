/*
 * Shows a list of sites in a RecyclerView. Each card has the site name, a formatted description, a
 * two-column grid of the site's menus, and collect, share and delete icons. The adapter type given
 * at construction decides three things: whether the delete icon shows, whether text is highlighted
 * against the search keyword, and whether un-collecting drops the card. Each card's view holder
 * handles its clicks. It changes the shared site list at once, then calls the site service. The
 * service callbacks clear the pending site id and, for failed collect changes, put the collected
 * flag back and rebind. The two pending-id fields, written by holders and callbacks, block a
 * repeat request for the same site while one is outstanding.
 */
package com.alibaba.dt.cloudbi.page.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.page.biz.bo.site.SiteItemBO;
import com.alibaba.dt.cloudbi.page.biz.bo.site.SiteMenuBO;
import com.alibaba.dt.cloudbi.page.biz.service.SiteOptService;
import com.alibaba.dt.cloudbi.page.biz.service.impl.SiteOptServiceImpl;
import com.alibaba.dt.cloudbi.page.dialog.ShareQrCodeDialog;
import com.alibaba.dt.cloudbi.site.enums.ModuleTypeEnum;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.cloudbi.util.LinkUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.op.lang.util.collection.CompareUtil;
import com.alibaba.dt.opm.util.DimenUtil;

import java.text.MessageFormat;
import java.util.List;

/**
 * Adapter used with RecyclerView to show submodule item.
 *
 */
public class SiteListAdapter extends RecyclerView.Adapter<SiteListAdapter.SiteItemViewHolder> {

    /**
     * Adapter types passed to the constructor. Only the recent-visit type shows the delete icon.
     * Only the search type highlights the site name and description. Only the my-collection type
     * removes a site from the list when its collect icon is tapped.
     */
    public static final int ADAPTER_TYPE_RECENT_VISIT_SITE = 1;
    public static final int ADAPTER_TYPE_MY_COLLECTION_SITE = 2;
    public static final int ADAPTER_TYPE_ALL_SITE = 3;
    public static final int ADAPTER_TYPE_SEARCH_SITE = 4;

    /**
     * A menu name longer than this many characters takes both columns of a site's menu grid. For
     * example, an 11-character name spans 2 columns and a 10-character name spans 1.
     */
    public static final int DASHBOARD_NAME_THRESHOLD_MUL_ITEM = 10;

    private LayoutInflater mInflater;
    private List<SiteItemBO> mSiteList;
    private Activity mActivity;
    private String mUnCollectedIconValue;
    private String mCollectedIconValue;
    private int mUnCollectColor;
    private int mCollectedColor;
    private int mAdapterType;
    private String mSiteDescTemplate;
    private String mMatchedKeyword;
    private int mMatchedKeywordColor;
    private OnDataChangeListener mOnDataChangeListener;
    /**
     * Site id of the collect or uncollect request still waiting for its callback. Further taps on
     * that site's collect icon are ignored until the callback clears it.
     */
    private volatile String mLastFavoriteOptSiteId;
    /**
     * Same guard for recent-visit removal requests, checked by the delete icon and cleared by
     * onRemoveSiteFromRecentVisitResult.
     */
    private volatile String mLastVisitOptSiteId;

    /**
     * Each callback clears the pending id only when it still equals the reported site, so a reply
     * for an earlier site does not release a newer pending request.
     */
    private final SiteOptService mSiteOptService = new SiteOptServiceImpl(new SiteOptService.DefaultCallback() {
        @Override
        public void onAddSiteToMyCollectionResult(boolean isSuccess, String siteId) {
            if (CompareUtil.isEqual(mLastFavoriteOptSiteId, siteId)) {
                mLastFavoriteOptSiteId = null;
            }
            if (isSuccess) {
                Toast.makeText(mActivity, R.string.add_site_to_my_collection_success_tip, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, R.string.add_site_to_my_collection_error_tip, Toast.LENGTH_SHORT).show();
                // 收藏失败后，需要手动调整数据，对应的数据为false
                if (mSiteList != null) {
                    // The click had already set alreadyMark to true. Only the first entry with
                    // this id is reset, then the whole list is rebound.
                    for (SiteItemBO site : mSiteList) {
                        if (site != null && CompareUtil.isEqual(siteId, site.siteId)) {
                            site.alreadyMark = false;
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onRemoveSiteFromMyCollectionResult(boolean isSuccess, String siteId) {
            if (CompareUtil.isEqual(mLastFavoriteOptSiteId, siteId)) {
                mLastFavoriteOptSiteId = null;
            }
            if (isSuccess) {
                Toast.makeText(mActivity, R.string.remove_site_from_my_collection_success_tip, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(mActivity, R.string.remove_site_from_my_collection_error_tip, Toast.LENGTH_SHORT)
                        .show();
                // 取消收藏失败后，需要手动调整数据，对应的数据为true
                if (mSiteList != null && mAdapterType != ADAPTER_TYPE_MY_COLLECTION_SITE) {
                    // In the my-collection list the site was already removed from mSiteList on
                    // click, so there is nothing to restore. Other lists flip the first matching
                    // entry back to collected.
                    for (SiteItemBO site : mSiteList) {
                        if (site != null && CompareUtil.isEqual(siteId, site.siteId)) {
                            site.alreadyMark = true;
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onRemoveSiteFromRecentVisitResult(boolean isSuccess, String siteId) {
            if (CompareUtil.isEqual(mLastVisitOptSiteId, siteId)) {
                mLastVisitOptSiteId = null;
            }
            // The card was removed from the list on click, so success needs no message. On failure
            // only a toast is shown and the card is not put back.
            if (!isSuccess) {
                Toast.makeText(mActivity, R.string.remove_site_from_recent_visit_error_tip, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    });

    /**
     * One dialog per adapter, reused for every share tap in any row.
     */
    private final ShareQrCodeDialog mShareDialog;

    public SiteListAdapter(List<SiteItemBO> siteList, @NonNull Activity context, int adapterType) {
        this(siteList, context, adapterType, null);
    }

    public interface OnDataChangeListener {
        void onRemoveAllData();
    }

    /**
     * Strings and colors are resolved once here rather than on every bind. The Activity is kept
     * for toasts and for opening dashboards.
     */
    public SiteListAdapter(List<SiteItemBO> siteList, @NonNull Activity context, int adapterType,
            OnDataChangeListener dataChangeListener) {
        this.mActivity = context;
        this.mSiteList = siteList;
        this.mShareDialog = new ShareQrCodeDialog(context);
        this.mInflater = LayoutInflater.from(context);
        this.mAdapterType = adapterType;
        this.mOnDataChangeListener = dataChangeListener;
        Resources res = context.getResources();
        // Filled in onBindViewHolder with three arguments in this order: publisher, publish time,
        // owner name.
        this.mSiteDescTemplate = res.getString(R.string.recent_visit_site_desc);
        this.mCollectedIconValue = res.getString(R.string.iconfont_kmd_collected);
        this.mUnCollectedIconValue = res.getString(R.string.iconfont_kmd_uncollected);
        this.mMatchedKeywordColor = res.getColor(R.color.activity_search_matched_keyword_color);
        this.mUnCollectColor = res.getColor(R.color.adapter_site_list_button_color);
        this.mCollectedColor = res.getColor(R.color.cloud_bi_theme_color);
    }

    @Override
    public SiteItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_site_list_item, viewGroup, false);
        return new SiteItemViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(SiteItemViewHolder viewHolder, int position) {
        SiteItemBO site = getItem(position);
        String name = site != null && site.siteName != null ? site.siteName : "";
        String desc = MessageFormat.format(mSiteDescTemplate,
                site != null && site.publisher != null ? site.publisher : " - ",
                        site != null && site.publishTime != null ? site.publishTime : " - ",
                                site != null && site.ownerName != null ? site.ownerName : " - ");

        // In search mode the formatted description is highlighted too, so a keyword matching the
        // publisher or owner is marked there.
        if (mAdapterType == ADAPTER_TYPE_SEARCH_SITE) {
            viewHolder.mSiteName.setText(highlightMatchedKeyword(name, mMatchedKeyword, mMatchedKeywordColor));
            viewHolder.mSiteDesc.setText(highlightMatchedKeyword(desc, mMatchedKeyword, mMatchedKeywordColor));
        } else {
            viewHolder.mSiteName.setText(name);
            viewHolder.mSiteDesc.setText(desc);
        }

        // A null site passes a null menu list, which leaves the grid empty. The keyword is passed
        // whatever the adapter type, so menu names are highlighted whenever one has been set.
        viewHolder.mSiteMenuAdapter.updateData(site == null ? null : site.menus, site == null ? null : site.siteId,
                mMatchedKeyword);
        // The holder keeps the bound site so its click handler acts on the row's current item
        // after recycling.
        viewHolder.mSite = site;
        DtUiViewUtil.setViewVisibility(viewHolder.mIconDelete,
                mAdapterType == ADAPTER_TYPE_RECENT_VISIT_SITE ? View.VISIBLE : View.GONE);
        // 注意：复用需要重置所有的值
        if (site != null && site.alreadyMark) {
            viewHolder.mIconCollect.setText(mCollectedIconValue);
            viewHolder.mIconCollect.setTextColor(mCollectedColor);
        } else {
            viewHolder.mIconCollect.setText(mUnCollectedIconValue);
            viewHolder.mIconCollect.setTextColor(mUnCollectColor);
        }
    }

    @Override
    public int getItemCount() {
        return mSiteList == null ? 0 : mSiteList.size();
    }

    /**
     * Does not rebind on its own. Visible rows change only after the caller notifies the adapter.
     */
    public void setMatchedKeyword(String matchedKeyword) {
        this.mMatchedKeyword = matchedKeyword;
    }

    private SiteItemBO getItem(int pos) {
        // A negative or out-of-range position, or a null list, gives null, which onBindViewHolder
        // shows as an empty row.
        return pos >= 0 && mSiteList != null && mSiteList.size() > pos ? mSiteList.get(pos) : null;
    }

    // show highlight a part of string if match any substring in content
    public static SpannableString highlightMatchedKeyword(String content, String keyword, int keywordHighlightColor) {
        // Matching ignores case, and each match is colored in the original content. The search
        // resumes at the end of each match, so matches never overlap. Example: content "Sales
        // sales" with keyword "SAL" colors [0,3) and [6,9); content "aaa" with keyword "aa" colors
        // only [0,2). An empty content or keyword returns the text unstyled.
        SpannableString ss = new SpannableString(content);
        if (StringUtil.isEmpty(content) || StringUtil.isEmpty(keyword)) {
            return ss;
        }
        String lowerCaseContent = content.toLowerCase();
        String lowerCaseKeyword = keyword.toLowerCase();
        int keywordLen = lowerCaseKeyword.length();
        int index = lowerCaseContent.indexOf(lowerCaseKeyword);
        while (index > -1) {
            ss.setSpan(new ForegroundColorSpan(keywordHighlightColor), index, index + keywordLen,
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            index = lowerCaseContent.indexOf(lowerCaseKeyword, index + keywordLen);
        }
        return ss;
    }

    /**
     * Adds a gap between two grid columns. An item in column 0 gets a right inset and any other
     * column gets a left inset, so adjacent items end up 2 × horizonSpace apart. This only acts
     * under a GridLayoutManager.
     */
    static class DashboardItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int horizonSpace;

        public DashboardItemDecoration(int spanCount, int horizonSpace) {
            this.spanCount = spanCount;
            this.horizonSpace = horizonSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int span = gridLayoutManager.getSpanSizeLookup().getSpanSize(childAdapterPosition);
                // An item spanning the full width, such as a long menu name with span 2 when
                // spanCount is 2, gets no inset.
                if (span == spanCount) {
                    return;
                }
                int spanIndex = gridLayoutManager.getSpanSizeLookup().getSpanIndex(childAdapterPosition, spanCount);
                if (spanIndex == 0) {
                    outRect.right = horizonSpace;
                } else {
                    outRect.left = horizonSpace;
                }
            }
        }
    }

    /**
     * Holds one site card's views. It builds that card's nested menu adapter and grid once, and
     * routes all icon taps through onClick.
     */
    static class SiteItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mSiteNameIcon;
        public TextView mSiteName;
        public TextView mSiteDesc;
        public RecyclerView mMenuList;
        public TextView mIconCollect;
        public TextView mIconShare;
        public TextView mIconDelete;
        public SiteMenuListAdapter mSiteMenuAdapter;
        // use on click action
        public SiteItemBO mSite;
        private SiteListAdapter mAdapter;

        public SiteItemViewHolder(View itemView, @NonNull SiteListAdapter adapter) {
            super(itemView);
            mAdapter = adapter;
            mSiteNameIcon = itemView.findViewById(R.id.kmd_site_name_icon);
            mSiteName = (TextView) itemView.findViewById(R.id.kmd_site_name);
            mSiteDesc = (TextView) itemView.findViewById(R.id.kmd_site_desc);
            mMenuList = (RecyclerView) itemView.findViewById(R.id.kmd_site_menu_list);
            mIconCollect = (TextView) itemView.findViewById(R.id.kmd_icon_collect);
            mIconShare = (TextView) itemView.findViewById(R.id.kmd_icon_share);
            mIconDelete = (TextView) itemView.findViewById(R.id.kmd_icon_delete);

            Context ctx = itemView.getContext();
            // The nested adapter starts empty and is refilled by updateData on each bind. Its
            // highlight color is taken from the outer adapter.
            mSiteMenuAdapter = new SiteMenuListAdapter(null, ctx, adapter.mMatchedKeywordColor);
            mMenuList.setAdapter(mSiteMenuAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(ctx, 2, GridLayoutManager.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the grid's current adapter, so span sizes follow the menus from the
                    // latest bind.
                    SiteMenuListAdapter adapter = (SiteMenuListAdapter) mMenuList.getAdapter();
                    SiteMenuBO menu = adapter.getItem(position);
                    return menu != null && menu.menuName != null
                            && menu.menuName.length() > DASHBOARD_NAME_THRESHOLD_MUL_ITEM ? 2 : 1;
                }
            });
            mMenuList.setLayoutManager(layoutManager);
            // Each side gets half of 15dp, so the two columns are separated by about 15dp in
            // total.
            mMenuList.addItemDecoration(new SiteListAdapter.DashboardItemDecoration(2, DimenUtil.dpToPx(ctx, 15) / 2));
            mSiteNameIcon.setOnClickListener(this);
            mSiteName.setOnClickListener(this);
            mIconCollect.setOnClickListener(this);
            mIconShare.setOnClickListener(this);
            mIconDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder that has never been bound ignores taps.
            if (mSite == null) {
                return;
            }
            String siteId = mSite.siteId;
            // If the site has no dashboard menu, a tap on the name falls through. It matches none
            // of the later branches, so it does nothing.
            if (v == mSiteName || v == mSiteNameIcon) {
                // 点击站点，如果存在仪表盘，则跳转到第一个仪表盘
                SiteMenuBO dashboard = getFirstDashboard();
                if (dashboard != null) {
                    LinkUtil.openDashboard(mAdapter.mActivity, siteId, dashboard.reportId, dashboard.menuName);
                    return;
                }
            }
            // 收藏
            if (v == mIconCollect) {
                // Ignores sites without an id, and repeat taps while a request for this site is
                // pending.
                if (StringUtil.isEmpty(siteId) || CompareUtil.isEqual(mAdapter.mLastFavoriteOptSiteId, siteId)) {
                    return;
                }
                mAdapter.mLastFavoriteOptSiteId = siteId;
                if (mSite.alreadyMark) {
                    // 已经收藏的，需要取消收藏
                    mAdapter.mSiteOptService.removeSiteFromMyCollection(siteId);
                } else {
                    // 已经未收藏的，需要收藏
                    mAdapter.mSiteOptService.addSiteToMyCollection(siteId);
                }

                // The flag is flipped before the service replies. The failure callback flips it
                // back, except in the my-collection list.
                mSite.alreadyMark = !mSite.alreadyMark;
                if (mAdapter.mAdapterType == ADAPTER_TYPE_MY_COLLECTION_SITE) {
                    // Every site in the my-collection list is collected, so a tap here un-collects
                    // it and removes the card straight away.
                    mAdapter.mSiteList.remove(mSite);
                }
                mAdapter.notifyDataSetChanged();
                // mSiteList is non-null here because a row can only be bound when the list exists.
                // The listener is told when the last card is gone.
                if (mAdapter.mSiteList.isEmpty() && mAdapter.mOnDataChangeListener != null) {
                    mAdapter.mOnDataChangeListener.onRemoveAllData();
                }
                return;
            }
            // 分享
            if (v == mIconShare) {
                // The shared link is built from the site id alone and shown in the reused share
                // dialog.
                String qrCodeUrl = LinkUtil.getOpenSiteLinkUrl(siteId, null, null);
                mAdapter.mShareDialog.show(qrCodeUrl);
                return;
            }
            // 最近访问-删除
            if (v == mIconDelete) {
                if (StringUtil.isEmpty(siteId) || CompareUtil.isEqual(mAdapter.mLastVisitOptSiteId, siteId)) {
                    return;
                }
                mAdapter.mLastVisitOptSiteId = siteId;
                mAdapter.mSiteOptService.removeSiteFromRecentVisit(siteId);
                // The card is removed before the service replies and is not restored if removal
                // fails.
                mAdapter.mSiteList.remove(mSite);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.mSiteList.isEmpty() && mAdapter.mOnDataChangeListener != null) {
                    mAdapter.mOnDataChangeListener.onRemoveAllData();
                }
            }
        }

        /**
         * Returns the first non-null menu whose reportType equals the dashboard type name,
         * ignoring case. Returns null when the site or its menus are missing or no menu matches.
         */
        private SiteMenuBO getFirstDashboard() {
            if (mSite == null || mSite.menus == null || mSite.menus.isEmpty()) {
                return null;
            }
            for (SiteMenuBO menu : mSite.menus) {
                if (menu == null) {
                    continue;
                }
                if (ModuleTypeEnum.DASHBOARD.name.equalsIgnoreCase(menu.reportType)) {
                    return menu;
                }
            }
            return null;
        }
    }
}
