/*
 * Holds begin and end date strings; DTClandarDateUtil parses beginDate as yyyy-MM-dd and joins
 * both with "|".
 */
package com.alibaba.dt.opm.oneui.calendar.data;

import com.alibaba.dt.op.lang.model.BaseBO;

public class DateRangeBO extends BaseBO {
	public String endDate;
	public String beginDate;

	public DateRangeBO(String beginDate, String endDate) {
		this.beginDate = beginDate;
		this.endDate = endDate;
	}

	public DateRangeBO() {
	}
}
