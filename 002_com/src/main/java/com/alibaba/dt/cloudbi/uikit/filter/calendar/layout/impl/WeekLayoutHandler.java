/*
 * Configures a week-picking screen on the same date picker layout as day selection. The
 * WeekOfMonthAdapter and the header view both receive the configured first day of the week. A
 * selected date is shown as a week year and week number that CalendarUtil computes with that same
 * start day, filled into a MessageFormat template.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.WeekOfMonthAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.DayOfWeek;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.LayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.util.CalendarUtil;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.view.UiDayHeaderView;

import java.text.MessageFormat;
import java.util.Date;

/**
 * 选择周布局处理器
 *
 */
public class WeekLayoutHandler implements LayoutHandler {
    private final DayOfWeek mStartDayOfWeek;
    /**
     * Template with {0} for the week year and {1} for the week number. When it is null,
     * formatSelectedDate returns null rather than an empty string.
     */
    private final String mWeekTextTemplate;

    public WeekLayoutHandler(DayOfWeek startDayOfWeek, String weekTextTemplate) {
        this.mStartDayOfWeek = startDayOfWeek;
        this.mWeekTextTemplate = weekTextTemplate;
    }

    @Override
    public
    @LayoutRes
    int getLayoutResId() {
        return R.layout.activity_ui_date_picker;
    }

    @Override
    public WeekOfMonthAdapter newAdapter(@NonNull Context context, @NonNull SelectHandler selector) {
        return new WeekOfMonthAdapter(context, selector, mStartDayOfWeek);
    }

    @Override
    public String formatSelectedDate(Date date) {
        // Both numbers are computed with the same start day, so they describe one and the same
        // week.
        return formatWeekText(CalendarUtil.getWeekYear(date, mStartDayOfWeek), CalendarUtil.getWeekOfYear(date, mStartDayOfWeek));
    }

    @Override
    public void onActivityCreate(@NonNull Activity activity) {
        // Needs the activity's content to already be the layout from getLayoutResId. A missing
        // header is skipped rather than dereferenced.
        UiDayHeaderView calendarHeaderView = (UiDayHeaderView) activity.findViewById(R.id.kmd_calendar_header);
        if (calendarHeaderView != null) {
            calendarHeaderView.setStartDayOfWeek(mStartDayOfWeek);
        }
    }

    private String formatWeekText(int year, int week) {
        // The year goes in as a String but the week as an int, so the year escapes digit grouping
        // while the week is formatted as a number. For example, year 2024 and week 5 become "2024"
        // and "5".
        return mWeekTextTemplate == null ? null
                : MessageFormat.format(mWeekTextTemplate, String.valueOf(year), week);
    }
}
