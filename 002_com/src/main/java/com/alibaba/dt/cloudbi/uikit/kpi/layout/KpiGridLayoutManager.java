/*
 * Grid layout manager whose list can scroll only while the owning KPI component reports itself
 * selected; both checks read that state on every call, so a change in selection takes effect
 * without rebuilding the layout.
 */
package com.alibaba.dt.cloudbi.uikit.kpi.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;

import com.alibaba.dt.cloudbi.uikit.kpi.UiKpi;

/**
 * 重写GridLayoutManager，只有选中状态才可以滑动
 */
public class KpiGridLayoutManager extends GridLayoutManager {
    private final UiKpi mUiKpi;

    public KpiGridLayoutManager(Context context, int spanCount, @NonNull UiKpi uiKpi) {
        super(context, spanCount);
        this.mUiKpi = uiKpi;
    }

    /**
     * 重写：在选中状态返回原值，在非选中状态禁用水平滑动
     */
    @Override
    public boolean canScrollHorizontally() {
        // The selection check comes first, so an unselected component returns false without
        // consulting the base class.
        return mUiKpi.isSelected() && super.canScrollHorizontally();
    }

    /**
     * 重写：在选中状态返回原值，在非选中状态禁用垂直滑动
     */
    @Override
    public boolean canScrollVertically() {
        return mUiKpi.isSelected() && super.canScrollVertically();
    }
}
