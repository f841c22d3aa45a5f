package com.alibaba.dt.cloudbi.uikit.filter.calendar.layout;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.CalendarAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;

import java.util.Date;

/**
 * Supplies the calendar screen's layout, its selected-date text and its adapter. newAdapter must
 * return an object that is both a RecyclerView adapter and a CalendarAdapter, built around the
 * given SelectHandler.
 */
public interface LayoutHandler {
    /**
     * layout res id
     * @return 布局文件资源id
     */
    @LayoutRes
    int getLayoutResId();

    /**
     * handle on activity create
     * @param activity 当前activity
     */
    void onActivityCreate(@NonNull Activity activity);

    /**
     * 格式化选中的日期
     * @param selectDate 被选中的日期
     * @return 格式化后的日期
     */
    String formatSelectedDate(Date selectDate);

    /**
     * 创建新的adapter
     * @param context Context实例
     * @param selectHandler 日历内日期选择器
     * @param <T> recycler view adapter
     * @return 新的adapter
     */
    <T extends RecyclerView.Adapter & CalendarAdapter> T newAdapter(@NonNull Context context, @NonNull SelectHandler selectHandler);
}
