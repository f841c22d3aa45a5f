package com.alibaba.dt.op.lang.util;

import com.alibaba.dt.op.lang.enums.DateFormatEnum;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Static helpers over Joda-Time. Every field read and print uses the JVM default time zone.
 */
public abstract class DateUtil {

    /**
     * A null pattern falls back to yyyy-MM-dd. A malformed pattern makes Joda throw
     * IllegalArgumentException.
     */
    private static DateTimeFormatter getDateTimeFormatter(String dateFormat) {
        if (dateFormat == null) {
            return DateTimeFormat.forPattern(DateFormatEnum.DAY_PATTERN.toString());
        }
        return DateTimeFormat.forPattern(dateFormat);
    }

    /**
     * 获取当前 数据时间
     *
     * @return 数据时间 日历时间
     */
    public static Date getCurDate() {
        return new DateTime().toDate();
    }

    /**
     * 获取当前 日期 无时间
     *
     * @return
     */
    public static Date getCurDay() {
        Date date = getCurDate();
        // Rebuilding from year, month and day zeroes the time fields, so 14:35 on 10 Dec becomes
        // 00:00:00.000 on 10 Dec.
        return new DateTime(getYear(date), getMonthOfYear(date), getDayOfMonth(date), 0, 0, 0, 0).toDate();
    }

    /**
     * 获取当前时间 字符串格式
     *
     * @param dateFormat
     * @return
     */
    public static String getCurStrDate(String dateFormat) {
        DateTimeFormatter format = getDateTimeFormatter(dateFormat);
        return format.print(getCurDate().getTime());
    }

    /**
     * 获取当前 时间 Timestamp 格式
     *
     * @return
     */
    public static Timestamp getCurTimestamp() {
        return new Timestamp(new Date().getTime());
    }

    /**
     * 获取 指定时间 所属年份
     *
     * @param date
     * @return 年份 int
     */
    public static int getYear(Date date) {
        return new DateTime(date).getYear();
    }

    /**
     * 获取 指定时间 所属季度
     *
     * @param date
     * @return 季度 int
     */
    public static int getQuarter(Date date) {
        int month = getMonthOfYear(date);
        // Month 5: (5 - 1) / 3 + 1 = 2. Month 12 gives 4.
        int quarter = (month - 1) / 3 + 1;
        return quarter;
    }

    /**
     * 获取指定时间 的月份 第几月
     *
     * @param date
     * @return int 月
     */
    public static int getMonthOfYear(Date date) {
        return new DateTime(date).getMonthOfYear();
    }

    /**
     * 获取 指定时间 几号 的number
     *
     * @param date
     * @return
     */
    public static int getDayOfMonth(Date date) {
        return new DateTime(date).getDayOfMonth();
    }

    /**
     * 获取当前日期 是当年第几周
     *
     * @param date
     * @return
     */
    public static int getWeekOfWeekyear(Date date) {
        // ISO week numbering: early January days can fall in week 52 or 53 of the previous
        // week-year.
        return new DateTime(date).getWeekOfWeekyear();
    }

    /**
     * 获取 日期 决定日当天的 起始0点时间
     *
     * @param date
     * @return Date
     */
    public static Date getStartOfDay(Date date) {
        // Null means today here, while the week, month, quarter and year helpers return null for
        // null.
        if (date == null) {
            date = getCurDay();
        }
        return new DateTime(getYear(date), getMonthOfYear(date), getDayOfMonth(date), 0, 0, 0, 0).toDate();
    }

    /**
     * 获取 日期 决定日当天的 末尾23:59:59时间。
     *
     * @param date
     * @return Date
     */
    public static Date getEndOfDay(Date date) {
        if (date == null) {
            date = getCurDay();
        }
        // Ends at 23:59:59.999, so an inclusive range up to this instant covers the whole day.
        return new DateTime(getYear(date), getMonthOfYear(date), getDayOfMonth(date), 23, 59, 59, 999).toDate();
    }

    /**
     * 获取 指定日期 是周几
     *
     * @param date
     * @return int 周几
     */
    public static int getDayOfWeek(Date date) {
        // ISO numbering: Monday is 1, Sunday is 7.
        return new DateTime(date).getDayOfWeek();
    }

    /**
     * 获取 指定日期 所在 周 的第一天
     *
     * @param date
     * @return
     */
    public static Date getStartOfWeek(Date date) {
        if (date == null) {
            return null;
        }
        // The week runs Monday to Sunday. The input's time of day is kept, not reset to midnight.
        return new DateTime(date).dayOfWeek().withMinimumValue().toDate();
    }

    /**
     * 获取 指定日期 所在 周 的最后一天
     *
     * @param date
     * @return
     */
    public static Date getEndOfWeek(Date date) {
        if (date == null) {
            return null;
        }
        return new DateTime(date).dayOfWeek().withMaximumValue().toDate();
    }

    /**
     * 获取 指定日期 所在 月 的第一天
     *
     * @param date
     * @return
     */
    public static Date getStartOfMonth(Date date) {
        if (date == null) {
            return null;
        }
        // Keeps the input's time of day. Only the day field moves.
        return new DateTime(date).dayOfMonth().withMinimumValue().toDate();
    }

    /**
     * 获取 指定日期 所在 月 的最后一天
     *
     * @param date
     * @return
     */
    public static Date getEndOfMonth(Date date) {
        if (date == null) {
            return null;
        }
        // Keeps the input's time of day, so this is not 23:59:59 of the last day.
        return new DateTime(date).dayOfMonth().withMaximumValue().toDate();
    }

    /**
     * 获取 指定日期 所在 季度 的第一天
     *
     * @param date
     * @return
     */
    public static Date getStartOfQuarter(Date date) {
        if (date == null) {
            return null;
        }

        // August: (8 - 1) % 3 = 1, so step back one month to July. Day clamping in addMonths (31
        // May back to 30 Apr) does no harm, because only the month matters next.
        Date quarterFirstMonth = addMonths(date, 0 - ((getMonthOfYear(date) - 1) % 3));
        return getStartOfMonth(quarterFirstMonth);
    }

    /**
     * 获取指定日期 所在 季度 的最后一天
     *
     * @param date
     * @return
     */
    public static Date getEndOfQuarter(Date date) {
        if (date == null) {
            return null;
        }

        // February: 2 - (1 % 3) = 1, so step forward one month to March, then take its last day.
        Date quarterLastMonth = addMonths(date, 2 - ((getMonthOfYear(date) - 1) % 3));
        return getEndOfMonth(quarterLastMonth);
    }

    /**
     * 获取 指定日期 所在 年 的第一天
     *
     * @param date
     * @return
     */
    public static Date getStartOfYear(Date date) {
        if (date == null) {
            return null;
        }
        return new DateTime(date).dayOfYear().withMinimumValue().toDate();
    }

    /**
     * 获取 指定日期 所在 年 的最后一天
     *
     * @param date
     * @return
     */
    public static Date getEndOfYear(Date date) {
        if (date == null) {
            return null;
        }
        return new DateTime(date).dayOfYear().withMaximumValue().toDate();
    }

    /**
     * 获取 2个日期直接想差距
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static int getBetweenDays(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }
        // Counts calendar-day boundaries and ignores time: 23:59 to 00:01 the next day is 1. The
        // result is negative when endDate's day is earlier.
        return Days.daysBetween(new LocalDate(startDate), new LocalDate(endDate)).getDays();
    }

    /**
     * Both ends are inclusive. Every entry keeps startDate's time of day.
     */
    public static List<Date> getBetweenDateList(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            throw new IllegalArgumentException("startDate or endDate can not be null.");
        }
        if (startDate.compareTo(endDate) > 0) {
            throw new IllegalArgumentException("startDate can not after endDate");
        }
        List<Date> list = new ArrayList<Date>();
        Date tempDate = startDate;
        // Compares full instants, not days. Start 1st 10:00 and end 3rd 09:00 yields only the 1st
        // and 2nd.
        while (tempDate.compareTo(endDate) <= 0) {
            list.add(tempDate);
            tempDate = addDays(tempDate, 1);
        }
        return list;
    }

    public static List<Date> getBetweenEndOfWeekList(Date startDate, Date endDate) {
        List<Date> dateList = new ArrayList<Date>();
        // getBetweenDays returns 0 for null dates, which would never end the loop
        if (startDate == null || endDate == null) {
            return dateList;
        }
        Date indexDate = getEndOfWeek(startDate);
        // Compares by calendar day, so a Sunday on endDate's day is included. A startDate after
        // endDate yields an empty list.
        while (DateUtil.getBetweenDays(indexDate, endDate) >= 0) {
            dateList.add(indexDate);
            indexDate = addDays(indexDate, 7);
        }
        return dateList;
    }

    public static List<Date> getBetweenEndOfMonthList(Date startDate, Date endDate) {
        List<Date> dateList = new ArrayList<Date>();
        // getBetweenDays returns 0 for null dates, which would never end the loop
        if (startDate == null || endDate == null) {
            return dateList;
        }
        Date indexDate = getEndOfMonth(startDate);
        while (DateUtil.getBetweenDays(indexDate, endDate) >= 0) {
            dateList.add(indexDate);
            // Stepping one day into the next month before taking its end keeps every entry on a
            // month end. Adding a month to 28 Feb would give 28 Mar.
            indexDate = getEndOfMonth(addDays(indexDate, 1));
        }
        return dateList;
    }

    /**
     * Oldest first, ending with date itself. For days = 3 that is date-2, date-1, date. Zero or
     * negative gives an empty list.
     */
    public static List<Date> getRecentDateList(Date date, int days) {
        List<Date> dates = new ArrayList<Date>();
        for (int i = days - 1; i >= 0; i--) {
            dates.add(addDays(date, i * -1));
        }
        return dates;
    }

    /**
     * Oldest first, ending with date itself. Zero or negative weeks gives an empty list.
     */
    public static List<Date> getRecentWeekList(Date date, int weeks) {
        List<Date> dates = new ArrayList<Date>();
        for (int i = weeks  - 1; i >= 0; i--) {
            dates.add(addWeeks(date, i * -1));
        }
        return dates;
    }

    public static List<Date> getRecentMonthList(Date date, int months) {
        List<Date> dates = new ArrayList<Date>();
        // Entries are at midnight. A null date means today.
        Date day = getStartOfDay(date);
        for (int i = months - 1; i >= 0; i--) {
            // Joda clamps the day, so 31 Mar minus one month is the last day of February.
            dates.add(addMonths(day, i * -1));
        }
        return dates;
    }

    /**
     * 格式化日期
     *
     * @param date
     * @return
     */
    public static Date formatDate(Date date) {
        if (date == null) {
            date = getCurDate();
        }
        // Truncates to midnight. A null date means the current day.
        DateTime dateTime = new DateTime(getYear(date), getMonthOfYear(date), getDayOfMonth(date), 0, 0);
        return dateTime.toDate();
    }

    /**
     * 格式化日期到字符串，默认 DAY_PATTERN
     *
     * @param date
     * @param dateFormate
     * @return
     */
    public static String formatDateToStr(Date date, String dateFormate) {
        if (date == null) {
            return "";
        }

        DateTimeFormatter format;
        if (dateFormate == null) {
            format = getDateTimeFormatter(DateFormatEnum.DAY_PATTERN.toString());
        } else {
            format = getDateTimeFormatter(dateFormate);
        }

        // Printed in the JVM default time zone.
        return format.print(date.getTime());
    }

    /**
     * 格式化成：yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String formatDateToStrDay(Date date) {
        if (date == null) {
            return "";
        }
        return formatDateToStr(date, DateFormatEnum.DAY_PATTERN.toString());
    }

    /**
     * 格式化成：yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String formatDateToStrTime(Date date) {
        if (date == null) {
            return "";
        }
        return formatDateToStr(date, DateFormatEnum.TIME_PATTERN.toString());
    }

    /**
     * 字符串转化为日期
     *
     * @param source
     * @param dateFormat
     * @return
     */
    public static Date formatStrToDate(String source, String dateFormat) {
        // An empty source or null pattern returns null, so the yyyy-MM-dd fallback never applies
        // here. Unparseable text throws IllegalArgumentException.
        if (source == null || source.length() == 0 || dateFormat == null) {
            return null;
        }
        DateTimeFormatter format = getDateTimeFormatter(dateFormat);
        return format.parseDateTime(source).toDate();
    }

    /**
     * 格式化字符串 yyyy-MM-dd 到时间
     *
     * @param source
     * @return
     */
    public static Date formatStrDayToDate(String source) {
        return formatStrToDate(source, DateFormatEnum.DAY_PATTERN.toString());
    }

    /**
     * 格式化字符串yyyy-MM-dd HH:mm:ss到时间
     *
     * @param source
     * @return
     */
    public static Date formatStrTimeToDate(String source) {
        return formatStrToDate(source, DateFormatEnum.TIME_PATTERN.toString());
    }

    /**
     * 判断2个日期 是否 在同一天
     *
     * @param firstDate
     * @param secondDate
     * @return
     */
    public static boolean isSameDay(Date firstDate, Date secondDate) {
        if (firstDate == null || secondDate == null) {
            return false;
        }
        // Compares calendar days only: 00:00 and 23:59 on the same date match.
        return DateUtil.getBetweenDays(firstDate, secondDate) == 0 ? true : false;
    }

    /**
     * 判断一个日期 是否在2个日期直接
     *
     * @param startDate
     * @param targetDate
     * @param endDate
     * @return
     */
    public static boolean isBetweenDay(Date startDate, Date targetDate, Date endDate) {
        if (targetDate == null || targetDate == null || endDate == null) {
            return false;
        }
        // Strictly between: a target on the start or end day gives false.
        return (DateUtil.getBetweenDays(startDate, targetDate) > 0 && DateUtil.getBetweenDays(targetDate, endDate) > 0) ? true : false;
    }

    /**
     * 添加天
     *
     * @param date
     * @return
     */
    public static Date addDays(Date date, int amount) {
        // Null passes through as null. A negative amount moves backwards.
        return date == null ? null : new DateTime(date).plusDays(amount).toDate();
    }

    /**
     * 添加周
     *
     * @param date
     * @return
     */
    public static Date addWeeks(Date date, int amount) {
        return date == null ? null : new DateTime(date).plusWeeks(amount).toDate();
    }
    /**
     * 添加月
     *
     * @param date
     * @return
     */
    public static Date addMonths(Date date, int amount) {
        // Joda clamps the day to the target month's length: 31 Jan plus one month is 28 or 29 Feb.
        return date == null ? null : new DateTime(date).plusMonths(amount).toDate();
    }

    /**
     * 添加3的倍数个月
     *
     * @param date
     * @param quarterAmount
     * @return
     */
    public static Date addQuarters(Date date, int quarterAmount) {
        // quarterAmount -1 moves back 3 months, with the same day clamping as addMonths.
        return date == null ? null : addMonths(date, quarterAmount * 3);
    }

    /**
     * 添加年
     *
     * @param date
     * @return
     */
    public static Date addYears(Date date, int amount) {
        return date == null ? null : new DateTime(date).plusYears(amount).toDate();
    }
}
