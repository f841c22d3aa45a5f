/*
 * Names the ways a calendar can select: one item, a range, or several items.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.enums;

public enum SelectType {
    /**
     * 单对象选择
     */
    SINGLE_SELECT,
    /**
     * 时间区间选择
     */
    RANGE_SELECT,
    /**
     * 多选
     */
    MULTI_SELECT,
}
