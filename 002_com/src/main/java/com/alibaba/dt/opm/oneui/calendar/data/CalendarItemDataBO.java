/*
 * Holds one calendar item: its date type key, did and type values, and its date ranges.
 */
package com.alibaba.dt.opm.oneui.calendar.data;

import com.alibaba.dt.op.lang.model.BaseBO;

import java.util.List;

public class CalendarItemDataBO extends BaseBO {
	// 日期类型，按日还是按月或年显示
	public String dateType;

	public int did;

	public String type;

	// 日期的范围
	public List<DateRangeBO> ranges;
}
