/*
 * Ties each period label string to a calendar granularity and, for weeks, a first day of the week,
 * and converts between dates and whole-period offsets. Each constant can step a date by a number
 * of its periods through getRelativeDate, and count periods between two dates through
 * getRelativeOffset. Day-based constants use the default methods, which work in days. The other
 * constants override both methods and delegate counting to one of the private static helpers. The
 * helpers return 0 when a date is null and read fields from Calendar.getInstance, so the default
 * time zone decides which day, month or year a date falls in.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.enums;

import com.alibaba.dt.op.lang.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 结合计算周期和实际含义的真实日期
 */
public enum PeriodLabelEnum {
    /**
     * The day, to-date and recent labels keep the default day stepping and counting, which never
     * read firstDayOfWeek.
     */
    DAY("day", CalendarType.DAY, DayOfWeek.SUNDAY),

    MTD_MONTH_1("mtd(month_1)", CalendarType.DAY, DayOfWeek.SUNDAY),
    QTD_QUARTER_1("qtd(quarter_1)", CalendarType.DAY, DayOfWeek.SUNDAY),
    YTD_YEAR_1("ytd(year_1)", CalendarType.DAY, DayOfWeek.SUNDAY),
    YTD_YEAR_4("ytd(year_4)", CalendarType.DAY, DayOfWeek.SUNDAY),

    RECENTLY7("recently7", CalendarType.DAY, DayOfWeek.SUNDAY),
    RECENTLY14("recently14", CalendarType.DAY, DayOfWeek.SUNDAY),
    RECENTLY15("recently15", CalendarType.DAY, DayOfWeek.SUNDAY),
    RECENTLY21("recently21", CalendarType.DAY, DayOfWeek.SUNDAY),
    RECENTLY28("recently28", CalendarType.DAY, DayOfWeek.SUNDAY),
    RECENTLY30("recently30", CalendarType.DAY, DayOfWeek.SUNDAY),
    RECENTLY60("recently60", CalendarType.DAY, DayOfWeek.SUNDAY),
    RECENTLY90("recently90", CalendarType.DAY, DayOfWeek.SUNDAY),

    /**
     * The seven week constants differ only in firstDayOfWeek. They step in blocks of 7 days and
     * count week boundaries crossed rather than plain day blocks.
     */
    WEEK_1("week_1", CalendarType.WEEK, DayOfWeek.MONDAY) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addDays(from, offset * 7);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getWeekRelativeOffset(referDate, offsetDate, firstDayOfWeek);
        }
    },
    WEEK_2("week_2", CalendarType.WEEK, DayOfWeek.TUESDAY) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addDays(from, offset * 7);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getWeekRelativeOffset(referDate, offsetDate, firstDayOfWeek);
        }
    },
    WEEK_3("week_3", CalendarType.WEEK, DayOfWeek.WEDNESDAY) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addDays(from, offset * 7);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getWeekRelativeOffset(referDate, offsetDate, firstDayOfWeek);
        }
    },
    WEEK_4("week_4", CalendarType.WEEK, DayOfWeek.THURSDAY) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addDays(from, offset * 7);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getWeekRelativeOffset(referDate, offsetDate, firstDayOfWeek);
        }
    },
    WEEK_5("week_5", CalendarType.WEEK, DayOfWeek.FRIDAY) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addDays(from, offset * 7);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getWeekRelativeOffset(referDate, offsetDate, firstDayOfWeek);
        }
    },
    WEEK_6("week_6", CalendarType.WEEK, DayOfWeek.SATURDAY) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addDays(from, offset * 7);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getWeekRelativeOffset(referDate, offsetDate, firstDayOfWeek);
        }
    },
    WEEK_7("week_7", CalendarType.WEEK, DayOfWeek.SUNDAY) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addDays(from, offset * 7);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getWeekRelativeOffset(referDate, offsetDate, firstDayOfWeek);
        }
    },

    /**
     * Month offsets compare only year and month, so the day of the month never changes the count.
     */
    MONTH_1("month_1", CalendarType.MONTH, null) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addMonths(from, offset);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getMonthRelativeOffset(referDate, offsetDate);
        }
    },
    YTM_MONTH_1("ytm(month_1)", CalendarType.MONTH, null) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addMonths(from, offset);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getMonthRelativeOffset(referDate, offsetDate);
        }
    },
    /**
     * A quarter is stepped as 3 months and counted by quarter index within the year.
     */
    QUARTER_1("quarter_1", CalendarType.QUARTER, null) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addMonths(from, offset * 3);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getQuarterRelativeOffset(referDate, offsetDate);
        }
    },
    YEAR_1("year_1", CalendarType.YEAR, null) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addYears(from, offset);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getYearRelativeOffset(referDate, offsetDate);
        }
    },
    /**
     * Steps by calendar years but counts fiscal years starting in April, so the two methods use
     * different year boundaries.
     */
    YEAR_4("year_4", CalendarType.FISCAL_YEAR, null) {
        @Override
        public Date getRelativeDate(Date from, int offset) {
            return DateUtil.addYears(from, offset);
        }

        @Override
        public int getRelativeOffset(Date referDate, Date offsetDate) {
            return getFiscalYearRelativeOffset(referDate, offsetDate);
        }
    },;
    /**
     * The label string that parseByValue matches against.
     */
    public final String value;
    /**
     * 日历的基准类型
     */
    public final CalendarType calendarType;
    /**
     * 每周的起始日
     */
    public final DayOfWeek firstDayOfWeek;

    PeriodLabelEnum(String value, CalendarType calendarType, DayOfWeek firstDayOfWeek) {
        this.value = value;
        this.calendarType = calendarType;
        this.firstDayOfWeek = firstDayOfWeek;
    }


    /**
     * Linear, case-sensitive scan. It returns null when no label matches, including for a null
     * value, since equals(null) is false.
     */
    public static PeriodLabelEnum parseByValue(String value) {
        PeriodLabelEnum result = null;
        for (PeriodLabelEnum cp : PeriodLabelEnum.values()) {
            if (cp.value.equals(value)) {
                result = cp;
                break;
            }
        }
        return result;
    }

    /**
     * Default for day-based constants: shifts from by offset days.
     */
    public Date getRelativeDate(Date from, int offset) {
        return DateUtil.addDays(from, offset);
    }

    /**
     * Default for day-based constants: the day count between the two dates as DateUtil reports it.
     */
    public int getRelativeOffset(Date referDate, Date offsetDate) {
        return DateUtil.getBetweenDays(referDate, offsetDate);
    }

    /**
     * Counts how many week starts lie between the two dates rather than dividing the day count by
     * 7. For example, if referDate is 2 days past its week start, days 9 stays 1 week, while days
     * 12 becomes 2 because that date begins the second following week. Days -3 gives -1 because it
     * falls before the current week start.
     */
    private static int getWeekRelativeOffset(Date referDate, Date offsetDate, DayOfWeek firstDayOfWeek) {
        if (referDate != null && offsetDate != null && firstDayOfWeek != null) {
            int days = DateUtil.getBetweenDays(referDate, offsetDate);
            // Integer division truncates toward zero, and the remainder keeps the sign of days, so
            // both directions are fixed up below.
            int weeks = days / 7;
            int daysUnusedValue = days % 7;

            // 剩余天数超出参考日期所在周的范围时，周数再加减一
            if (daysUnusedValue != 0) {
                Calendar cacheCalendar = Calendar.getInstance();
                cacheCalendar.setTime(referDate);
                int firstDayOfWeekValue = cacheCalendar.get(Calendar.DAY_OF_WEEK);
                // How many days referDate lies past the start of its week, from 0 to 6. The code
                // treats firstDayOfWeek.value as being on the same scale as Calendar.DAY_OF_WEEK.
                // The +7 keeps the difference non-negative before % 7.
                int daysUsedValue = (firstDayOfWeekValue - firstDayOfWeek.value + 7) % 7;
                if (daysUnusedValue < 0) {
                    // Going backward, the extra days cross into the previous week only when they
                    // exceed the days already used in referDate's week.
                    if ((-daysUnusedValue) > daysUsedValue) {
                        --weeks;
                    }
                } else if (daysUnusedValue > 7 - daysUsedValue - 1) {
                    ++weeks;
                }
            }

            return weeks;
        }
        return 0;
    }

    private static int getMonthRelativeOffset(Date referDate, Date offsetDate) {
        if (referDate != null && offsetDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(referDate);
            int firstFullYear = calendar.get(Calendar.YEAR);
            int firstMonth = calendar.get(Calendar.MONTH);

            calendar.setTime(offsetDate);
            int secondFullYear = calendar.get(Calendar.YEAR);
            int secondMonth = calendar.get(Calendar.MONTH);

            // Month indexes run 0 to 11. Month 10 of year Y against month 1 of Y+1 gives 12 + 1 -
            // 10 = 3.
            return (secondFullYear - firstFullYear) * 12 + secondMonth - firstMonth;
        }
        return 0;
    }

    private static int getQuarterRelativeOffset(Date referDate, Date offsetDate) {
        if (referDate != null && offsetDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(referDate);
            int firstFullYear = calendar.get(Calendar.YEAR);
            int firstMonth = calendar.get(Calendar.MONTH);

            calendar.setTime(offsetDate);
            int secondFullYear = calendar.get(Calendar.YEAR);
            int secondMonth = calendar.get(Calendar.MONTH);

            // month / 3 maps months to quarter indexes 0 to 3. Month 10 of Y (quarter 3) against
            // month 1 of Y+1 (quarter 0) gives 4 + 0 - 3 = 1.
            return (secondFullYear - firstFullYear) * 4 + secondMonth / 3 - firstMonth / 3;
        }
        return 0;
    }

    private static int getYearRelativeOffset(Date referDate, Date offsetDate) {
        if (referDate != null && offsetDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(referDate);
            int firstFullYear = calendar.get(Calendar.YEAR);

            calendar.setTime(offsetDate);
            int secondFullYear = calendar.get(Calendar.YEAR);

            // Only the calendar year numbers are compared, so dates a day apart across a year end
            // give 1.
            return secondFullYear - firstFullYear;
        }
        return 0;
    }

    private static int getFiscalYearRelativeOffset(Date referDate, Date offsetDate) {
        if (referDate != null && offsetDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(referDate);
            int firstFullYear = calendar.get(Calendar.YEAR);
            // Months before April belong to the previous fiscal year. A date in March of Y counts
            // as fiscal year Y-1, while April of Y counts as Y, so the two differ by 1.
            if (calendar.get(Calendar.MONTH) < Calendar.APRIL) {
                --firstFullYear;
            }

            calendar.setTime(offsetDate);
            int secondFullYear = calendar.get(Calendar.YEAR);
            if (calendar.get(Calendar.MONTH) < Calendar.APRIL) {
                --secondFullYear;
            }

            return secondFullYear - firstFullYear;
        }
        return 0;
    }
}
