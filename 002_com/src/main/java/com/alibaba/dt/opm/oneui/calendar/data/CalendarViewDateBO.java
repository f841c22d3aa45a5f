package com.alibaba.dt.opm.oneui.calendar.data;

import com.alibaba.dt.op.lang.model.BaseBO;

/**
 * 日期控件显示数据对象
 *
 */
public class CalendarViewDateBO extends BaseBO {
}
