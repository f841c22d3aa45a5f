/*
 * Configures a fiscal-year screen with the common picker layout and a FiscalYearAdapter over the
 * shared SelectHandler. It shows a selected date by taking only its calendar year and substituting
 * it into a caller-supplied MessageFormat template, and it needs no setup after the activity is
 * created.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.FiscalYearAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.LayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择财年布局处理器
 *
 */
public class FiscalYearLayoutHandler implements LayoutHandler {

    /**
     * MessageFormat pattern whose {0} receives the year as text.
     */
    private final String dateTemplate;

    /**
     * 构造函数
     * @param dateTemplate 展示日期的模板,{0}为年份
     */
    public FiscalYearLayoutHandler(String dateTemplate) {
        this.dateTemplate = dateTemplate;
    }

    @Override
    public
    @LayoutRes
    int getLayoutResId() {
        return R.layout.activity_ui_common_calendar_picker;
    }

    @Override
    public FiscalYearAdapter newAdapter(@NonNull Context context, @NonNull SelectHandler selector) {
        return new FiscalYearAdapter(context, selector);
    }

    @Override
    public String formatSelectedDate(Date date) {
        String result;
        // A null date yields an empty string instead of reaching Calendar.setTime.
        if (date == null) {
            result = "";
        } else {
            // The year comes from a default Calendar. Passing it as a String keeps MessageFormat
            // from grouping digits, so 2023 stays "2023" rather than becoming "2,023".
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            result = MessageFormat.format(dateTemplate, String.valueOf(year));
        }
        return result;
    }

    @Override
    public void onActivityCreate(@NonNull Activity activity) {
    }
}
