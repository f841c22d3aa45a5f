package com.alibaba.dt.cloudbi.uikit.filter.calendar.enums;

import com.alibaba.dt.op.lang.util.StringUtil;

import java.util.Calendar;

/**
 * 一周中的某天, value 与 Calendar.DAY_OF_WEEK 的取值相同 (SUNDAY = 1 ... SATURDAY = 7).
 */
public enum DayOfWeek {
    SUNDAY(Calendar.SUNDAY),
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY);

    public final int value;

    DayOfWeek(int value) {
        this.value = value;
    }

    /**
     * Returns def when dayStr is empty or matches no constant name; matching is exact, as in
     * CalendarType.parseType.
     */
    public static DayOfWeek parseDay(String dayStr, DayOfWeek def) {
        DayOfWeek day = def;
        if (!StringUtil.isEmpty(dayStr)) {
            try {
                day = DayOfWeek.valueOf(dayStr);
            } catch (IllegalArgumentException ignore) {
            }
        }
        return day;
    }
}
