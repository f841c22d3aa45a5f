/*
 * Configures a quarter-picking screen with the common picker layout and a QuarterAdapter sharing
 * the SelectHandler. A selected date is shown as its year and quarter through a MessageFormat
 * template, and the quarter is derived from the zero-based month field.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.QuarterAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.LayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择季度布局处理器
 *
 */
public class QuarterLayoutHandler implements LayoutHandler {

    /**
     * Template in which {0} gets the year and {1} gets the quarter number from 1 to 4. It may be
     * null, and formatSelectedDate then returns an empty string.
     */
    private final String dateTemplate;

    /**
     * 构造函数
     * @param dateTemplate 展示日期的模板,{0}为年份,{1}为季度
     */
    public QuarterLayoutHandler(String dateTemplate) {
        this.dateTemplate = dateTemplate;
    }

    @Override
    public
    @LayoutRes
    int getLayoutResId() {
        return R.layout.activity_ui_common_calendar_picker;
    }

    @Override
    public QuarterAdapter newAdapter(@NonNull Context context, @NonNull SelectHandler selector) {
        return new QuarterAdapter(context, selector);
    }

    @Override
    public String formatSelectedDate(Date date) {
        String result;
        if (date == null || dateTemplate == null) {
            result = "";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so dividing by three maps months 0-2 to quarter 1, 3-5
            // to quarter 2, and so on. For example, August is 7, 7 / 3 = 2, and adding 1 gives
            // quarter 3.
            int quarter = calendar.get(Calendar.MONTH) / 3 + 1;
            // Both values are passed as strings, so MessageFormat does not digit-group the year.
            result = MessageFormat.format(dateTemplate, String.valueOf(year), String.valueOf(quarter));
        }
        return result;
    }

    @Override
    public void onActivityCreate(@NonNull Activity activity) {
    }
}
