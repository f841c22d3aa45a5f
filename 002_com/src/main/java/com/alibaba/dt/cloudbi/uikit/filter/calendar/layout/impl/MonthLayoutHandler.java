/*
 * Configures a month-picking screen with the common picker layout and a MonthAdapter over the
 * shared SelectHandler. A selected date is rendered through DateUtil with the fixed MONTH_PATTERN,
 * and the handler keeps no state of its own.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.MonthAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.LayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.op.lang.enums.DateFormatEnum;
import com.alibaba.dt.op.lang.util.DateUtil;

import java.util.Date;

/**
 * 选择月份布局处理器
 *
 */
public class MonthLayoutHandler implements LayoutHandler {

    @Override
    public
    @LayoutRes
    int getLayoutResId() {
        return R.layout.activity_ui_common_calendar_picker;
    }

    @Override
    public MonthAdapter newAdapter(@NonNull Context context, @NonNull SelectHandler selector) {
        return new MonthAdapter(context, selector);
    }

    @Override
    public String formatSelectedDate(Date date) {
        // The pattern is fixed, with no caller override; it is read with getValue(), while the day
        // handler's default uses toString().
        return DateUtil.formatDateToStr(date, DateFormatEnum.MONTH_PATTERN.getValue());
    }

    @Override
    public void onActivityCreate(@NonNull Activity activity) {
    }
}
