/*
 * Exposes a list of filter components as pages of a ViewPager, with each page being the
 * component's root view. The list is held by reference, so a caller that mutates it and then calls
 * notifyDataSetChanged changes the pages shown.
 */
package com.alibaba.dt.cloudbi.uikit.topFilter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.uikit.base.UiFilterComponent;

import java.util.List;

/**
 * FilterAdapter
 */
public class FilterAdapter extends PagerAdapter {
    private final List<UiFilterComponent> mFilterList;

    public FilterAdapter(List<UiFilterComponent> mFilterList) {
        this.mFilterList = mFilterList;
    }

    @Override
    public int getCount() {
        return mFilterList == null ? 0 : mFilterList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final UiFilterComponent filter = getItem(position);

        if (filter == null) {
            // Out-of-range positions add no view.
            return null;
        }

        container.addView(filter.getUiRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return filter.getUiRootView();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and re-create all pages on
        // notifyDataSetChanged, so the pages always match the current list contents.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);// 删除页卡
    }

    private UiFilterComponent getItem(int pos) {
        if (pos >= 0 && pos < getCount()) {
            return mFilterList.get(pos);
        }
        return null;
    }
}
