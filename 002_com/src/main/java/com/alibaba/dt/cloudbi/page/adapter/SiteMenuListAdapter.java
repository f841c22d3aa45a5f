/*
 * Lists one site's menus inside that site's card grid. The outer site adapter calls updateData on
 * every bind with the menus, the site id and the search keyword, then rebinds all rows. Each row
 * shows the menu name, highlighted when a keyword is set. Tapping a row opens that menu's
 * dashboard for the site, or shows a tip when the menu has no report or is not a dashboard.
 */
package com.alibaba.dt.cloudbi.page.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.page.biz.bo.site.SiteMenuBO;
import com.alibaba.dt.cloudbi.site.enums.ModuleTypeEnum;
import com.alibaba.dt.cloudbi.util.LinkUtil;
import com.alibaba.dt.op.lang.util.StringUtil;

import java.text.MessageFormat;
import java.util.List;

/**
 * Adapter used with RecyclerView to show submodule item.
 *
 */
public class SiteMenuListAdapter extends RecyclerView.Adapter<SiteMenuListAdapter.SiteMenuItemViewHolder> {

    private List<SiteMenuBO> mMenuList;
    private LayoutInflater mInflater;
    private String mSiteId;
    private String mMatchedKeyword;
    private int mMatchedKeywordColor;

    /**
     * Starts with the given list, which is null when created by the site holder. The site id and
     * keyword stay unset until updateData.
     */
    public SiteMenuListAdapter(List<SiteMenuBO> menuList, @NonNull Context context, int matchedKeywordColor) {
        this.mMenuList = menuList;
        this.mInflater = LayoutInflater.from(context);
        mMatchedKeywordColor = matchedKeywordColor;
    }

    @Override
    public SiteMenuItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_site_menu_list_item, viewGroup, false);
        return new SiteMenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SiteMenuItemViewHolder viewHolder, int position) {
        SiteMenuBO menu = getItem(position);
        String name = menu == null ? null : menu.menuName;
        // With no keyword the plain name is shown. Otherwise the shared highlighter marks every
        // case-insensitive match.
        if (StringUtil.isEmpty(mMatchedKeyword)) {
            viewHolder.mMenuName.setText(name);
        } else {
            SpannableString ss = SiteListAdapter.highlightMatchedKeyword(name, mMatchedKeyword, mMatchedKeywordColor);
            viewHolder.mMenuName.setText(ss);
        }

        viewHolder.mMenu = menu;
        // The site id is copied into the holder so its click uses the site from the latest bind.
        viewHolder.mSiteId = mSiteId;
    }

    /**
     * Public because the outer grid's span lookup reads menus through it. A negative or
     * out-of-range position, or a null list, gives null.
     */
    public SiteMenuBO getItem(int pos) {
        return pos >= 0 && mMenuList != null && mMenuList.size() > pos ? mMenuList.get(pos) : null;
    }

    /**
     * Replaces the menus, site id and keyword together, then rebinds every row.
     */
    public void updateData(List<SiteMenuBO> menuList, String siteId, String matchedKeyword) {
        this.mMenuList = menuList;
        this.mSiteId = siteId;
        this.mMatchedKeyword = matchedKeyword;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMenuList == null ? 0 : mMenuList.size();
    }

    static class SiteMenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mMenuName;

        // use onclick
        public SiteMenuBO mMenu;
        public String mSiteId;

        public SiteMenuItemViewHolder(View itemView) {
            super(itemView);
            mMenuName = (TextView) itemView.findViewById(R.id.kmd_site_menu_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder whose bound menu is null ignores taps.
            if (mMenu == null) {
                return;
            }

            if (v != null && v.getContext() != null) {
                Context ctx = v.getContext();
                // A menu with no report id gets a tip before its type is checked.
                if (StringUtil.isEmpty(mMenu.reportId)) {
                    Toast.makeText(ctx, R.string.kmd_site_list_menu_not_bind_report, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any parsed type other than DASHBOARD shows a tip containing the raw reportType.
                // Only dashboards open, using the site id copied at bind time.
                ModuleTypeEnum menuType = ModuleTypeEnum.parseModuleType(mMenu.reportType);
                if (menuType != ModuleTypeEnum.DASHBOARD) {
                    String tip = MessageFormat.format(
                            ctx.getResources().getString(R.string.kmd_site_list_menu_not_support_non_dashboard),
                            mMenu.reportType);
                    Toast.makeText(ctx, tip, Toast.LENGTH_SHORT).show();
                } else {
                    LinkUtil.openDashboard(ctx, mSiteId, mMenu.reportId, mMenu.menuName);
                }
            }
        }
    }
}
