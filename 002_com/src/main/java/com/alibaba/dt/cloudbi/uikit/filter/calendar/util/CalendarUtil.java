package com.alibaba.dt.cloudbi.uikit.filter.calendar.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.DayOfWeek;
import com.alibaba.dt.opm.util.DimenUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Week numbers here follow one rule: a week belongs to the year that holds more than 3 of its
 * days. startDayOfWeek.value is taken to use the same 1-7 numbering as Calendar.DAY_OF_WEEK.
 */
public class CalendarUtil {
    private static final byte[] ITEM_STATUS_CACHE_RESET = new byte[42];

    private CalendarUtil() {

    }

    /**
     * Returns -1 for a null date. A date in a short first week (more than 3 days in the previous
     * year) gets the previous year's last week number.
     */
    public static int getWeekOfYear(Date date, @NonNull DayOfWeek startDayOfWeek) {
        int result = -1;
        if (date != null) {
            // startDayOfWeek: value [1-7]
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
                // day of this week
                int currDay = calendar.get(Calendar.DAY_OF_WEEK);
                // days of this week before the current day
                int prevWeekLength = (currDay - startDayOfWeek.value + 7) % 7;
                // Moves to the last day of the current week, which is prevWeekLength days behind
                // and 6 - prevWeekLength days ahead.
                calendar.add(Calendar.DAY_OF_MONTH, 7 - prevWeekLength - 1);

                // more than 3 days of this week fall into next year -> week 1 of next year
                if (calendar.get(Calendar.MONTH) == Calendar.JANUARY
                        && calendar.get(Calendar.DAY_OF_MONTH) > 3) {
                    // A week ending on 4 January or later has at least 4 days in the next year.
                    return 1;
                } else {
                    // add() changed the calendar, so the original date is restored before the
                    // January 1 step below.
                    calendar.setTime(date);
                }
            }

            if (dayOfYear > 1) {
                calendar.add(Calendar.DAY_OF_MONTH, 1 - dayOfYear);
            }

            int wd = calendar.get(Calendar.DAY_OF_WEEK);
            // days of the first week that fall into the previous year
            int firstWeekLength = (wd - startDayOfWeek.value + 7) % 7;

            if (firstWeekLength <= 3) {
                // Example: Jan 1 is a Thursday (5) and weeks start Monday (2), so firstWeekLength
                // = 3 and Jan 1 is week ceil((1 + 3) / 7F) = 1.
                result = (int) Math.ceil((dayOfYear + firstWeekLength) / 7F);
            } else {
                if (dayOfYear + firstWeekLength > 7) {
                    // Skips the first week's in-year days. Example: firstWeekLength 5 leaves 2
                    // such days, so dayOfYear 3 gives ceil(1 / 7F) = 1.
                    result = (int) Math.ceil((dayOfYear - (7 - firstWeekLength)) / 7F);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    // The calendar is now on Dec 31 of the previous year, so this date takes that
                    // year's last week number.
                    result = getWeekOfYear(calendar.getTime(), startDayOfWeek);
                }
            }
        }
        return result;
    }

    /**
     * Returns -1 for a null date. It gives the year owning the date's week, using the same rule as
     * getWeekOfYear.
     */
    public static int getWeekYear(Date date, @NonNull DayOfWeek startDayOfWeek) {
        int weekYear;
        if (date == null) {
            weekYear = -1;
        } else {
            // startDayOfWeek: value [1-7]
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // 目前属于本年的第几天
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            weekYear = calendar.get(Calendar.YEAR);
            if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
                // day of this week
                int currDay = calendar.get(Calendar.DAY_OF_WEEK);
                // days of this week before the current day
                int prevWeekLength = (currDay - startDayOfWeek.value + 7) % 7;
                calendar.add(Calendar.DAY_OF_MONTH, 7 - prevWeekLength - 1);

                // more than 3 days of this week fall into next year -> the week belongs to next year
                if (calendar.get(Calendar.MONTH) == Calendar.JANUARY
                        && calendar.get(Calendar.DAY_OF_MONTH) > 3) {
                    weekYear++;
                }
            } else {
                // This branch runs only outside December, so a December date can never move to the
                // previous year.
                calendar.add(Calendar.DAY_OF_MONTH, 1 - dayOfYear);
                // days of the first week that fall into the previous year
                int wd = calendar.get(Calendar.DAY_OF_WEEK);
                int firstWeekLength = (wd - startDayOfWeek.value + 7) % 7;

                if (firstWeekLength > 3 && dayOfYear + firstWeekLength <= 7) {
                    // the date lies in a first week that belongs to the previous year
                    weekYear--;
                }
            }
        }

        return weekYear;
    }

    /**
     * A null cache is ignored. Only the first 42 entries are zeroed, and shorter arrays are zeroed
     * completely.
     */
    public static void resetStatusCache(byte[] cache) {
        if (cache != null) {
            System.arraycopy(ITEM_STATUS_CACHE_RESET, 0, cache, 0, Math.min(42, cache.length));
        }
    }


    /**
     * 0 means not yet computed. Racing threads may both compute it, and the first context's
     * density is kept for later callers.
     */
    private static volatile int CLICK_DETECT_DIST_THRESHOLD = 0;

    public static int getClickDetectDistThreshold(@NonNull Context context) {
        if (CLICK_DETECT_DIST_THRESHOLD == 0) {
            CLICK_DETECT_DIST_THRESHOLD = DimenUtil.dpToPx(context, 10);
        }
        return CLICK_DETECT_DIST_THRESHOLD;
    }

}
