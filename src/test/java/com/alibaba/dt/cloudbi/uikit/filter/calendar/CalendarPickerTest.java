/*
 * Drives each calendar layout handler through a Robolectric activity, as a user of the picker
 * would. show builds a fresh DefaultSelectHandlerImpl bounded below by 2016-01-01, asks the
 * handler for an adapter, binds the item holding a given date and lays its content view out at W
 * by H. tap sends a down/up pair to the centre of one grid cell and redraws, and result reads the
 * selector's ordered dates back as day strings. mSelector and mView are replaced on every show, so
 * show must run before tap or result, and those always act on the latest item. The last tests
 * check week starts, fiscal-year starts, DayOfWeek parsing and the picker's layout resources.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.CalendarAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.ItemViewHolder;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.DayOfWeek;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.SelectType;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.LayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.DayLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.FiscalYearLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.MonthLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.QuarterLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.WeekLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.layout.impl.YearLayoutHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.DefaultSelectHandlerImpl;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.selector.SelectHandler;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.view.UiDayHeaderView;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.view.UiFiscalYearView;
import com.alibaba.dt.op.lang.util.DateUtil;
import com.alibaba.dt.opm.oneui.TestViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Picks go through what UiCalendarPickerActivty joins (it extends BaseActivity and is not built
 * yet): the layout handler's adapter and item view, tapped, and the selector, whose ordered dates
 * the picker returns as day strings.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarPickerTest {
    /**
     * tap splits this size into equal cells: with 7 columns a cell is 100 px wide, and with 6 rows
     * it is 100 px tall.
     */
    private static final int W = 700;
    private static final int H = 600;

    /**
     * Context for every adapter, inflation and string lookup in a test.
     */
    private Activity mActivity;
    /**
     * Set anew by each show; result reads it, and tests switch its range type between taps.
     */
    private SelectHandler mSelector;
    /**
     * Content view of the last bound item, which receives tap's touch events.
     */
    private View mView;

    @Before
    public void setUp() {
        // A fresh activity per test, so no selector or view state carries over between tests.
        mActivity = TestViews.bundleActivity();
    }

    /** Shows the item holding date {@code at}, as the picker's list would. */
    private RecyclerView.Adapter show(LayoutHandler handler, SelectType type, String max, String at) {
        // The lower bound is fixed, and the year and fiscal-year cases count their groups from it;
        // only the upper bound varies per call.
        mSelector = new DefaultSelectHandlerImpl(type, day("2016-01-01"), day(max), null);
        RecyclerView.Adapter adapter = handler.newAdapter(mActivity, mSelector);
        // Binding the position that holds `at` makes the grid show that date's month or group,
        // which the cell coordinates in each test assume.
        int pos = ((CalendarAdapter) adapter).getItemPos(day(at));
        // The view type comes from the position; weekStartMovesRowsAndWeeks expects it to equal
        // the month's row count (4 or 5), and the throwaway FrameLayout is only a parent for
        // inflation.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(mActivity), adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        mView = ((ItemViewHolder) holder).mContentView;
        // tap's coordinates assume exactly this size; the cells are mapped from W and H.
        mView.layout(0, 0, W, H);
        return adapter;
    }

    /** Taps the cell at column/row of a grid of cols x rows, then draws the view. */
    private void tap(int column, int row, int cols, int rows) {
        // The centre of the cell, e.g. column 2 of 7 gives x = 2.5 * 700 / 7 = 250, and row 1 of 6
        // gives y = 1.5 * 600 / 6 = 150.
        float x = (column + 0.5F) * W / cols;
        float y = (row + 0.5F) * H / rows;
        // Down and up at the same point, with zero times and meta state, make one tap.
        mView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Drawn onto a throwaway bitmap of the view's own size after each tap.
        mView.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
    }

    /** What the picker returns: each selected date as a day string. */
    private List<String> result() {
        // The list's size fixes the array length; a range with no end yet still counts its null
        // slot, as the refusal test expects.
        String[] dates = new String[mSelector.getSelectedDateWithOrder().size()];
        for (int i = 0; i < dates.length; i++) {
            Date date = mSelector.getSelectedDateWithOrder().get(i);
            // Null entries stay null instead of being formatted, so an unset range end shows up in
            // the asserted list.
            dates[i] = date == null ? null : DateUtil.formatDateToStrDay(date);
        }
        return Arrays.asList(dates);
    }

    /** Single pick of cell a; then a range from cell a to cell b, the end edited after the start. */
    private void pick(LayoutHandler handler, String at, int cols, int rows, int[] a, int[] b,
                      String single, String rangeEnd) {
        // An upper limit far ahead, so no tapped cell is refused by the limits.
        show(handler, SelectType.SINGLE_SELECT, "2030-12-31", at);
        tap(a[0], a[1], cols, rows);
        // A single selection yields exactly one date.
        assertEquals(Arrays.asList(single), result());

        // A fresh selector and view, so the single pick above leaves nothing behind; the first tap
        // sets the range start.
        show(handler, SelectType.RANGE_SELECT, "2030-12-31", at);
        tap(a[0], a[1], cols, rows);
        // The next tap counts as the range end only after this switch; result then lists the start
        // before the end.
        mSelector.setCurrentRangeType(SelectHandler.RANGE_TYPE_END_DATE);
        tap(b[0], b[1], cols, rows);
        assertEquals(Arrays.asList(single, rangeEnd), result());
    }

    /**
     * Parses a yyyy-MM-dd string through DateUtil, as the picker does.
     */
    private static Date day(String day) {
        return DateUtil.formatStrDayToDate(day);
    }

    @Test
    public void dayPick() {
        // March 2024 starts on a Friday: with Sunday first it has six rows, row 1 is 3..9 March.
        DayLayoutHandler handler = new DayLayoutHandler(DayOfWeek.SUNDAY, null);
        // Sunday-first cells (0,1) and (0,2) are the Sundays 3 and 10 March.
        pick(handler, "2024-03-15", 7, 6, new int[]{0, 1}, new int[]{0, 2}, "2024-03-03", "2024-03-10");
        // The day handler formats a selection as a plain day string.
        assertEquals("2024-03-03", handler.formatSelectedDate(day("2024-03-03")));
    }

    @Test
    public void weekPick() {
        // Monday first: row 1 is 4..10 March 2024; a week hands on its last day.
        WeekLayoutHandler handler = new WeekLayoutHandler(DayOfWeek.MONDAY, mActivity.getString(R.string.kmd_ui_calendar_week_highlight_format));
        // With Monday first, cell (3,1) is Thursday 7 March in the week 4..10, handed on as 10
        // March; cell (0,3) is Monday 18 March, whose week ends 24 March.
        pick(handler, "2024-03-15", 7, 5, new int[]{3, 1}, new int[]{0, 3}, "2024-03-10", "2024-03-24");
        // 10 March 2024 closes the week that began 4 March, numbered week 10 in the resource
        // template.
        assertEquals("2024年第10周", handler.formatSelectedDate(day("2024-03-10")));
    }

    @Test
    public void monthPick() {
        // Months sit four per row: (2,0) is index 2, March, and (1,2) is index 9, October; each
        // month hands on its last day.
        pick(new MonthLayoutHandler(), "2024-03-15", 4, 3, new int[]{2, 0}, new int[]{1, 2}, "2024-03-31", "2024-10-31");
    }

    @Test
    public void quarterPick() {
        QuarterLayoutHandler handler = new QuarterLayoutHandler(mActivity.getString(R.string.kmd_ui_calendar_quarter_year_template));
        // Four quarters in one row: column 1 is the second quarter ending 30 June, and column 3
        // the fourth ending 31 December.
        pick(handler, "2024-03-15", 4, 1, new int[]{1, 0}, new int[]{3, 0}, "2024-06-30", "2024-12-31");
        assertEquals("2024年第2季度", handler.formatSelectedDate(day("2024-06-30")));
    }

    @Test
    public void yearPick() {
        // Groups of four years from 2016: the third shows 2024..2027.
        pick(new YearLayoutHandler(), "2024-03-15", 4, 1, new int[]{1, 0}, new int[]{3, 0}, "2025-12-31", "2027-12-31");
    }

    @Test
    public void fiscalYearPick() {
        // Fiscal years from April 2015 in groups of four: the third starts April 2023.
        FiscalYearLayoutHandler handler = new FiscalYearLayoutHandler(mActivity.getString(R.string.kmd_ui_calendar_fiscal_year_template));
        // `at` falls in the group starting April 2023: column 1 is April 2024 to March 2025, and
        // column 2 ends 31 March 2026.
        pick(handler, "2024-05-01", 4, 1, new int[]{1, 0}, new int[]{2, 0}, "2025-03-31", "2026-03-31");
        // The label names the fiscal year by the calendar year in which it ends.
        assertEquals("2025财年", handler.formatSelectedDate(day("2025-03-31")));
    }

    @Test
    public void rangeRefusesEndsOnTheWrongSideAndDatesOutsideTheMonthOrLimits() {
        // The upper limit of 20 March is what makes 24 March refusable below.
        show(new DayLayoutHandler(DayOfWeek.SUNDAY, null), SelectType.RANGE_SELECT, "2024-03-20", "2024-03-15");
        tap(0, 2, 7, 6);  // start 10 March
        mSelector.setCurrentRangeType(SelectHandler.RANGE_TYPE_END_DATE);
        tap(0, 1, 7, 6);  // end 3 March: before the start
        tap(1, 0, 7, 6);  // 26 February: another month's cell
        tap(0, 4, 7, 6);  // 24 March: after the last allowed day
        // None of the three refused taps sets the end, so its slot is still null.
        assertEquals(Arrays.asList("2024-03-10", null), result());

        tap(0, 3, 7, 6);  // end 17 March
        mSelector.setCurrentRangeType(SelectHandler.RANGE_TYPE_START_DATE);
        tap(1, 3, 7, 6);  // start 18 March: after the end
        // The refused start leaves both ends as they were.
        assertEquals(Arrays.asList("2024-03-10", "2024-03-17"), result());
    }

    @Test
    public void weekStartMovesRowsAndWeeks() {
        // February 2026 starts on a Sunday and has 28 days: four rows with Sunday first, five with
        // Monday first; the same cell then lies in another week.
        RecyclerView.Adapter adapter = show(new WeekLayoutHandler(DayOfWeek.SUNDAY, null), SelectType.SINGLE_SELECT, "2030-12-31", "2026-02-10");
        // Sunday first: February 2026 fills rows 1..7, 8..14, 15..21 and 22..28.
        assertEquals(4, adapter.getItemViewType(((CalendarAdapter) adapter).getItemPos(day("2026-02-10"))));
        // Cell (2,1) is Tuesday 10 February; its Sunday-first week ends Saturday 14 February.
        tap(2, 1, 7, 4);
        assertEquals(Arrays.asList("2026-02-14"), result());

        adapter = show(new WeekLayoutHandler(DayOfWeek.MONDAY, null), SelectType.SINGLE_SELECT, "2030-12-31", "2026-02-10");
        assertEquals(5, adapter.getItemViewType(((CalendarAdapter) adapter).getItemPos(day("2026-02-10"))));
        // Monday first: row 0 runs 26 January to 1 February, so cell (2,1) is Wednesday 4
        // February, in the week ending Sunday 8 February.
        tap(2, 1, 7, 5);
        assertEquals(Arrays.asList("2026-02-08"), result());
    }

    @Test
    public void fiscalYearStartsInApril() {
        // 31 March still belongs to the fiscal year begun the previous April, while 1 April starts
        // its own.
        assertEquals("2020-04-01", DateUtil.formatDateToStrDay(UiFiscalYearView.getStartDateOfFiscalYear(day("2021-03-31"))));
        assertEquals("2021-04-01", DateUtil.formatDateToStrDay(UiFiscalYearView.getStartDateOfFiscalYear(day("2021-04-01"))));
    }

    @Test
    public void dayOfWeekParsing() {
        // Only an exact upper-case name matches; lower case and null fall back to the given
        // default.
        assertEquals(DayOfWeek.MONDAY, DayOfWeek.parseDay("MONDAY", DayOfWeek.SUNDAY));
        assertEquals(DayOfWeek.SUNDAY, DayOfWeek.parseDay("monday", DayOfWeek.SUNDAY));
        assertEquals(DayOfWeek.SATURDAY, DayOfWeek.parseDay(null, DayOfWeek.SATURDAY));
        // value carries the java.util.Calendar day constants.
        assertEquals(Calendar.SUNDAY, DayOfWeek.SUNDAY.value);
        assertEquals(Calendar.SATURDAY, DayOfWeek.SATURDAY.value);
    }

    @Test
    public void pickerLayoutsHoldTheViewsThePickerLooksUp() {
        // Inflated with no parent, so only the view tree is checked.
        View root = LayoutInflater.from(mActivity).inflate(R.layout.activity_ui_date_picker, null);
        assertTrue(root.findViewById(R.id.kmd_calendar_header) instanceof UiDayHeaderView);
        assertTrue(root.findViewById(R.id.kmd_date_list) instanceof RecyclerView);
        assertNotNull(root.findViewById(R.id.kmd_go_back));
        // The start/end panel is a ViewStub, so its children can be looked up only in the view
        // that inflate returns.
        View panel = ((ViewStub) root.findViewById(R.id.kmd_multi_date_panel)).inflate();
        for (int id : new int[]{R.id.kmd_start_time_container, R.id.kmd_start_time_title, R.id.kmd_start_time,
                R.id.kmd_start_time_selected_underline, R.id.kmd_end_time_container, R.id.kmd_end_time_title,
                R.id.kmd_end_time, R.id.kmd_end_time_selected_underline}) {
            assertNotNull(panel.findViewById(id));
        }
        // The common picker layout holds the same list id and the panel stub id.
        root = LayoutInflater.from(mActivity).inflate(R.layout.activity_ui_common_calendar_picker, null);
        assertTrue(root.findViewById(R.id.kmd_date_list) instanceof RecyclerView);
        assertNotNull(root.findViewById(R.id.kmd_multi_date_panel));
    }
}
