/*
 * Declares the selection model that the calendar adapters receive. It covers the selectable
 * bounds, the ordered current selection, a selectDate call that may reject a date with a checked
 * IllegalDateException, and range-end tracking through the two RANGE_TYPE constants.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.selector;

import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.SelectType;

import java.util.Date;
import java.util.List;

public interface SelectHandler {
    /**日期范围开始日期类型*/
    int RANGE_TYPE_START_DATE = 1;

    /**日期范围结束日期类型*/
    int RANGE_TYPE_END_DATE = 2;

    /**
     * 获取日期类型。
     */
    SelectType getSelectType();

    /**
     * 获取最小的可选日期(含).
     */
    @NonNull
    Date getMinimumDate();

    /**
     * 获取最大可选日期(含).
     */
    @NonNull
    Date getMaximumDate();

    /**
     * 获取按时间序排序的选择列表.
     *
     * @return 当前选择的日期列表.
     */
    List<Date> getSelectedDateWithOrder();

    /**
     * 选择一个时间.
     */
    void selectDate(Date date) throws IllegalDateException;

    /**
     * 当前是否手动选择操作(而不是简单的左右滑动切换日期页面).
     *
     * @return true 当前是手动选择操作. false:当前不是手动选择操作,而是左右滑动切换日期页面操作.
     */
    boolean isManualSelected();

    /**
     * Chooses which end of a range the next selectDate sets, taking RANGE_TYPE_START_DATE or
     * RANGE_TYPE_END_DATE.
     */
    void setCurrentRangeType(int rangeType);

    /**
     * Reports which end of a range the next selectDate will set.
     */
    int getCurrentRangeType();

    /**
     * 日期非法异常.
     */
    class IllegalDateException extends Exception {
        public IllegalDateException(String msg) {
            super(msg);
        }
    }
}
