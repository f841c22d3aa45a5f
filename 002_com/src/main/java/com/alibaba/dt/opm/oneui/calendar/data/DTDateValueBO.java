/*
 * Pairs a date range string with its date type key; the constructor sets both fields.
 */
package com.alibaba.dt.opm.oneui.calendar.data;

import com.alibaba.dt.op.lang.model.BaseBO;

public class DTDateValueBO extends BaseBO {
	public String dateRange;
	public String dateType;

	public DTDateValueBO(String dataRange, String dateType) {
		this.dateRange = dataRange;
		this.dateType = dateType;
	}
}
