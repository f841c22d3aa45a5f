/*
 * Lists the seven date types, each with a numeric code and the string key that MenuItemAdapter and
 * DTClandarDateUtil use.
 */
package com.alibaba.dt.opm.oneui.calendar.data.enums;

/**
 * 日期选择器返回值枚举
 */
public enum DTCalendarDateType {
	LIVE(0, "live"),
	DAY(1, "day"),
	WEEK(2, "week"),
	MONTH(3, "month"),
	QUARTER(4, "quarter"),
	YEAR(5, "year"),
	FISCALYEAR(6, "fiscalyear");

	private String mDateType;
	private int mCode;

	DTCalendarDateType(int code, String type) {
		this.mCode = code;
		this.mDateType = type;
	}

	/**
	 * Returns the first constant whose key equals dateType, or null when none does, including for
	 * a null argument.
	 */
	public static DTCalendarDateType getDateIndex(String dateType) {
		for (DTCalendarDateType c : DTCalendarDateType.values()) {
			if (c.getDateType().equals(dateType)) {
				return c;
			}
		}
		return null;
	}

	public String getDateType() {
		return this.mDateType;
	}

	public int getEnumCode() {
		return this.mCode;
	}
}
