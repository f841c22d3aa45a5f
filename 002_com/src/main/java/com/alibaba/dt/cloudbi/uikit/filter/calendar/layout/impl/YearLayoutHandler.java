/*
 * Configures a year-picking screen with the common picker layout and a YearAdapter over the shared
 * SelectHandler. A selected date is shown as its plain calendar year, with no template and no
 * post-create setup.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.YearAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.LayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择年份布局处理器
 *
 */
public class YearLayoutHandler implements LayoutHandler {
    @Override
    public
    @LayoutRes
    int getLayoutResId() {
        return R.layout.activity_ui_common_calendar_picker;
    }

    @Override
    public YearAdapter newAdapter(@NonNull Context context, @NonNull SelectHandler selector) {
        return new YearAdapter(context, selector);
    }

    @Override
    public String formatSelectedDate(Date date) {
        String result;
        // A null date becomes an empty string. Otherwise only the Calendar year field is used, so
        // any day in 2021 yields "2021" with no digit grouping.
        if (date == null) {
            result = "";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            result = String.valueOf(year);
        }
        return result;
    }

    @Override
    public void onActivityCreate(@NonNull Activity activity) {
    }
}
