/*
 * Feeds a ViewPager one dashboard fragment per DashboardBriefBO, and FragmentFactory builds each
 * one with the DASHBOARD module type. Because getItemPosition always answers POSITION_NONE, each
 * setData call makes the pager drop and rebuild its fragments rather than reuse the ones at
 * unchanged positions.
 */
package com.alibaba.dt.cloudbi.page.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alibaba.dt.cloudbi.site.biz.bo.DashboardBriefBO;
import com.alibaba.dt.cloudbi.site.build.FragmentFactory;
import com.alibaba.dt.cloudbi.site.enums.ModuleTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends FragmentStatePagerAdapter {
    private final List<DashboardBriefBO> mPageData = new ArrayList<>();

    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<DashboardBriefBO> data) {
        mPageData.clear();
        if (data != null) {
            mPageData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy. Edits made through it skip notifyDataSetChanged,
     * so the pager does not see them until the next refresh.
     */
    public List<DashboardBriefBO> getPageData() {
        return mPageData;
    }
    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // FIXME: 如果需要通过 Fragment 的 getArguments() 方法获取 DashboardBriefBO, 此处应该传什么 ModuleTypeEnum?
        return FragmentFactory.getFragment(ModuleTypeEnum.DASHBOARD, mPageData.get(position));
    }


    @Override
    public int getCount() {
        return mPageData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
