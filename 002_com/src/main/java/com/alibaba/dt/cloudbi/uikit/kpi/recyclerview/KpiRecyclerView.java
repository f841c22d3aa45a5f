/*
 * RecyclerView that, while its KPI component is selected, keeps scroll distance it did not consume
 * from reaching nested-scroll parents. On touch-down it also asks its ancestors not to intercept
 * the gesture whenever its layout manager can scroll. Paired with a layout manager such as
 * KpiGridLayoutManager, whose scroll checks follow the same selection, a selected component keeps
 * its drags for itself.
 */
package com.alibaba.dt.cloudbi.uikit.kpi.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.alibaba.dt.cloudbi.uikit.kpi.UiKpi;

/**
 * 重写RecyclerView，为了屏蔽选中状态下ParentView的滑动事件（dispatchNestedScroll），从而在选中状态下，上下滑动都作为Kpi内部滑动处理
 *
 *      - ParentView即页面的RecyclerView
 */
@SuppressLint("ViewConstructor")
public class KpiRecyclerView extends RecyclerView {
    private final UiKpi mUiKpi;

    public KpiRecyclerView(@NonNull Context context,
                           @NonNull UiKpi uiKpi) {
        super(context);
        this.mUiKpi = uiKpi;
    }

    /**
     * 重写RecyclerView，为了屏蔽选中状态下ParentView的滑动事件
     *
     *      - ParentView即页面的RecyclerView
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        // Consumed amounts pass through unchanged and only the leftover deltas are zeroed, so a
        // parent sees no surplus to scroll while the component is selected.
        return super.dispatchNestedScroll(dxConsumed, dyConsumed,
                mUiKpi.isSelected() ? 0 : dxUnconsumed,
                mUiKpi.isSelected() ? 0 : dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The request is made at ACTION_DOWN so that ancestors cannot take over the gesture before
        // the first move arrives.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            final LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null && (layoutManager.canScrollVertically() || layoutManager.canScrollHorizontally())) {
                requestDisallowInterceptTouchEvent(true);
            }
        }
        // The event still goes through RecyclerView's own handling; the disallow request affects
        // only the parents.
        return super.onTouchEvent(e);
    }
}
