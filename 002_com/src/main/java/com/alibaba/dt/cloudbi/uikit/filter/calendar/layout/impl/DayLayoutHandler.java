/*
 * Configures a day-picking calendar screen. It supplies the date picker layout, builds a
 * DayOfMonthAdapter over the caller's SelectHandler, and renders a chosen date with a stored
 * pattern. Once the activity exists, it pushes the start day of the week into the header view. The
 * same start day is passed to both the adapter and the header view.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.DayOfMonthAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.DayOfWeek;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.LayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.view.UiDayHeaderView;
import com.alibaba.dt.op.lang.enums.DateFormatEnum;
import com.alibaba.dt.op.lang.util.DateUtil;

import java.util.Date;

/**
 * 选择日期布局处理器
 *
 */
public class DayLayoutHandler implements LayoutHandler {
    private final DayOfWeek mStartDayOfWeek;
    /**
     * Pattern handed to DateUtil. The constructor falls back to the DAY_PATTERN default when it
     * gets null, so formatSelectedDate never passes a null pattern.
     */
    private final String mDateFormatter;

    /**
     * 构造函数
     *
     * @param startDayOfWeek 一周的起始日.
     * @param dateFormatter  日期格式化模板,为null时使用默认日期格式.
     */
    public DayLayoutHandler(DayOfWeek startDayOfWeek, String dateFormatter) {
        this.mStartDayOfWeek = startDayOfWeek;
        if (dateFormatter != null) {
            this.mDateFormatter = dateFormatter;
        } else {
            this.mDateFormatter = DateFormatEnum.DAY_PATTERN.toString();
        }
    }

    @Override
    public
    @LayoutRes
    int getLayoutResId() {
        return R.layout.activity_ui_date_picker;
    }

    @Override
    public DayOfMonthAdapter newAdapter(@NonNull Context context, @NonNull SelectHandler selector) {
        return new DayOfMonthAdapter(context, selector, mStartDayOfWeek);
    }

    @Override
    public String formatSelectedDate(Date date) {
        return DateUtil.formatDateToStr(date, mDateFormatter);
    }

    @Override
    public void onActivityCreate(@NonNull Activity activity) {
        // Looks for the header in the layout that getLayoutResId names, so it must run after that
        // layout is set as content. findViewById returns null for a missing id, and the check lets
        // such a layout skip this step.
        UiDayHeaderView calendarHeaderView = (UiDayHeaderView) activity.findViewById(R.id.kmd_calendar_header);
        if (calendarHeaderView != null) {
            calendarHeaderView.setStartDayOfWeek(mStartDayOfWeek);
        }
    }
}
