/*
 * Lists the calendar granularities from day to fiscal year, and parses a name into one with a
 * fallback.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.enums;

import com.alibaba.dt.op.lang.util.StringUtil;

public enum CalendarType {
    DAY,
    WEEK,
    MONTH,
    QUARTER,
    YEAR,
    FISCAL_YEAR;

    /**
     * Returns def for a null, empty or unknown name, because valueOf's exception is swallowed.
     */
    public static CalendarType parseType(String typeStr, CalendarType def) {
        CalendarType type = def;
        if (!StringUtil.isEmpty(typeStr)) {
            try {
                type = CalendarType.valueOf(typeStr);
            } catch (IllegalArgumentException ignore) {
            }
        }
        return type;
    }
}
