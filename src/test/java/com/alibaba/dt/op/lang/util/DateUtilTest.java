/*
 * Checks DateUtil, a static helper that turns day and time strings into Dates and back and does
 * date arithmetic. It covers parsing and formatting, day and month steps, quarter, year and week
 * boundaries, calendar-day counts and comparisons, and generated lists of days, week ends and
 * month ends. The helper `at` builds local-time Dates through Joda DateTime, so every expected
 * value carries a chosen hour and minute. Null or empty input yields null, an empty string, zero
 * or false, as each assertion shows.
 */
package com.alibaba.dt.op.lang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.dt.op.lang.enums.DateFormatEnum;

import java.util.Arrays;
import java.util.Date;

import org.joda.time.DateTime;
import org.junit.Test;

public class DateUtilTest {

    /**
     * Month is 1-based and seconds are zero; the time is local to the default zone.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        return new DateTime(year, month, day, hour, minute).toDate();
    }

    /** The job: day strings of the dashboard filters to dates and back, with day arithmetic. */
    @Test
    public void parsesFormatsAndMovesDays() {
        Date lastOfMarch = DateUtil.formatStrDayToDate("2017-03-31");
        assertEquals(at(2017, 3, 31, 0, 0), lastOfMarch);
        // Adding a day crosses the month end: 31 March plus 1 is 1 April.
        assertEquals("2017-04-01", DateUtil.formatDateToStrDay(DateUtil.addDays(lastOfMarch, 1)));
        // Month arithmetic clamps the day: 31 Mar minus one month is 28 Feb.
        assertEquals("2017-02-28 00:00:00", DateUtil.formatDateToStrTime(DateUtil.addMonths(lastOfMarch, -1)));
        // The pattern is passed as the enum's string form; a null pattern falls back to the day
        // format.
        assertEquals("2017-03", DateUtil.formatDateToStr(lastOfMarch, DateFormatEnum.MONTH_PATTERN.toString()));
        assertEquals("2017-03-31", DateUtil.formatDateToStr(lastOfMarch, null));
        assertEquals(at(2017, 3, 31, 8, 5), DateUtil.formatStrTimeToDate("2017-03-31 08:05:00"));
        assertEquals("", DateUtil.formatDateToStrDay(null));
        // Empty input parses to null instead of throwing.
        assertNull(DateUtil.formatStrDayToDate(""));
        // A null pattern on parsing gives null.
        assertNull(DateUtil.formatStrToDate("2017-03-31", null));
    }

    @Test
    public void quarterBoundaries() {
        assertEquals(1, DateUtil.getQuarter(at(2017, 3, 31, 0, 0)));
        assertEquals(2, DateUtil.getQuarter(at(2017, 4, 1, 0, 0)));
        // Quarters split at month boundaries: 31 March is quarter 1 and 1 April quarter 2.
        assertEquals(4, DateUtil.getQuarter(at(2017, 12, 31, 0, 0)));
        // Start and end keep the time of day; 31 May steps back through 30 Apr to 1 Apr.
        assertEquals(at(2017, 4, 1, 10, 0), DateUtil.getStartOfQuarter(at(2017, 5, 31, 10, 0)));
        // From 31 January the quarter end is 31 March, still at 10:00.
        assertEquals(at(2017, 3, 31, 10, 0), DateUtil.getEndOfQuarter(at(2017, 1, 31, 10, 0)));
        assertEquals(at(2017, 10, 1, 10, 0), DateUtil.getStartOfQuarter(at(2017, 12, 31, 10, 0)));
        assertEquals(at(2017, 12, 31, 10, 0), DateUtil.getEndOfQuarter(at(2017, 12, 1, 10, 0)));
        assertEquals(at(2017, 1, 1, 10, 0), DateUtil.getStartOfYear(at(2017, 5, 31, 10, 0)));
        // A null date yields null.
        assertNull(DateUtil.getEndOfQuarter(null));
    }

    @Test
    public void weekRunsMondayToSunday() {
        Date sunday = at(2017, 1, 1, 15, 30);
        // Days count Monday = 1 to Sunday = 7.
        assertEquals(7, DateUtil.getDayOfWeek(sunday));
        // ISO numbering: 1 Jan 2017 is in week 52 of 2016.
        assertEquals(52, DateUtil.getWeekOfWeekyear(sunday));
        // The week start from Sunday 1 January is the Monday before, 26 December, at the same
        // 15:30.
        assertEquals(at(2016, 12, 26, 15, 30), DateUtil.getStartOfWeek(sunday));
        assertEquals(sunday, DateUtil.getEndOfWeek(at(2016, 12, 26, 15, 30)));
        // Week ends are compared by day, so Sunday 15 Jan 09:00 counts for an end at 00:00 that day.
        assertEquals(Arrays.asList(at(2017, 1, 8, 9, 0), at(2017, 1, 15, 9, 0)),
                DateUtil.getBetweenEndOfWeekList(at(2017, 1, 4, 9, 0), at(2017, 1, 15, 0, 0)));
    }

    @Test
    public void dayCountsGoByCalendarDay() {
        // Two minutes apart but on different calendar days, so the count is 1.
        assertEquals(1, DateUtil.getBetweenDays(at(2017, 3, 1, 23, 59), at(2017, 3, 2, 0, 1)));
        // Swapping the dates flips the sign.
        assertEquals(-1, DateUtil.getBetweenDays(at(2017, 3, 2, 0, 1), at(2017, 3, 1, 23, 59)));
        // A null date counts as 0 days.
        assertEquals(0, DateUtil.getBetweenDays(null, new Date()));
        assertTrue(DateUtil.isSameDay(at(2017, 3, 1, 0, 0), at(2017, 3, 1, 23, 59)));
        // Strictly between: the start day itself is out.
        assertTrue(DateUtil.isBetweenDay(at(2017, 3, 1, 0, 0), at(2017, 3, 2, 0, 0), at(2017, 3, 3, 0, 0)));
        // A date on the start day is not between, whatever its time.
        assertFalse(DateUtil.isBetweenDay(at(2017, 3, 1, 0, 0), at(2017, 3, 1, 9, 0), at(2017, 3, 3, 0, 0)));
        // A null start makes the result false.
        assertFalse(DateUtil.isBetweenDay(null, at(2017, 3, 2, 0, 0), at(2017, 3, 3, 0, 0)));
    }

    @Test
    public void dateListsBetweenAndRecent() {
        // The day list compares instants: 1st 10:00 to 3rd 09:00 stops before the 3rd.
        assertEquals(Arrays.asList(at(2017, 3, 1, 10, 0), at(2017, 3, 2, 10, 0)),
                DateUtil.getBetweenDateList(at(2017, 3, 1, 10, 0), at(2017, 3, 3, 9, 0)));
        // Month ends from 15 January keep 10:00, and 31 March 10:00 is listed though later than
        // the end instant at 00:00.
        assertEquals(Arrays.asList(at(2017, 1, 31, 10, 0), at(2017, 2, 28, 10, 0), at(2017, 3, 31, 10, 0)),
                DateUtil.getBetweenEndOfMonthList(at(2017, 1, 15, 10, 0), at(2017, 3, 31, 0, 0)));
        // Recent month ends count back from the given month, and are set to midnight.
        assertEquals(Arrays.asList(at(2017, 2, 28, 0, 0), at(2017, 3, 31, 0, 0)),
                DateUtil.getRecentMonthList(at(2017, 3, 31, 10, 0), 2));
        // Recent days keep the time: a count of 2 gives the day before and the day itself.
        assertEquals(Arrays.asList(at(2017, 3, 30, 10, 0), at(2017, 3, 31, 10, 0)),
                DateUtil.getRecentDateList(at(2017, 3, 31, 10, 0), 2));
        // A count of zero gives an empty list.
        assertTrue(DateUtil.getRecentDateList(at(2017, 3, 31, 10, 0), 0).isEmpty());
        try {
            // A start after the end throws IllegalArgumentException instead of returning an empty
            // list.
            DateUtil.getBetweenDateList(at(2017, 3, 2, 0, 0), at(2017, 3, 1, 0, 0));
            fail("start after end");
        } catch (IllegalArgumentException expected) {
        }
    }
}
