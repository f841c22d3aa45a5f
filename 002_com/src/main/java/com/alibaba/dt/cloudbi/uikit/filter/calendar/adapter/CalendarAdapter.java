/*
 * Declares the one lookup every calendar adapter shares: a date's list position.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter;

import java.util.Date;

public interface CalendarAdapter {
    /**
     * 获取日历位置信息
     */
    int getItemPos(Date date);
}
