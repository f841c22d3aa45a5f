/*
 * Robolectric tests that build the calendar, dropdown, text and flake widgets from code on the
 * bundle activity, draw them with TestViews.draw and check visible text, selection state, listener
 * calls and pixels. The texts helper walks only the visible part of the view tree, so a hidden
 * group is skipped together with everything inside it. IconFontView keeps a static typeface that
 * one test sets, so tearDown puts it back to null after every test and later tests are not
 * affected.
 */
package com.alibaba.dt.opm.oneui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.opm.oneui.calendar.DTCalendar;
import com.alibaba.dt.opm.oneui.calendar.data.CalendarItemDataBO;
import com.alibaba.dt.opm.oneui.calendar.data.DTDateValueBO;
import com.alibaba.dt.opm.oneui.calendar.data.DateRangeBO;
import com.alibaba.dt.opm.oneui.calendar.data.enums.DTCalendarDateType;
import com.alibaba.dt.opm.oneui.calendar.interfaces.OnCalendarSelectedListener;
import com.alibaba.dt.opm.oneui.dropdown.DropdownItemBO;
import com.alibaba.dt.opm.oneui.dropdown.DtDropdown;
import com.alibaba.dt.opm.oneui.dropdown.DtDropdownAdapter;
import com.alibaba.dt.opm.oneui.flakeview.FlakeView;
import com.alibaba.dt.opm.oneui.text.IconFontView;
import com.alibaba.dt.opm.oneui.text.NumberView;
import com.alibaba.dt.opm.oneui.text.TagTextView;
import com.alibaba.dt.opm.oneui.text.WaterMarkView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The other oneui widgets, made from code as their callers make them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneuiWidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = TestViews.bundleActivity();
    }

    @After
    public void tearDown() {
        IconFontView.setIconFontTypeface(null);
    }

    /**
     * Builds one calendar type entry whose range strings hold a begin and an end joined by a pipe;
     * the pipe is escaped because split takes a regular expression, and a string with no pipe
     * would throw ArrayIndexOutOfBoundsException.
     */
    private static CalendarItemDataBO item(String type, int did, String... ranges) {
        CalendarItemDataBO item = new CalendarItemDataBO();
        item.dateType = type;
        item.did = did;
        item.ranges = new ArrayList<>();
        for (String range : ranges) {
            item.ranges.add(new DateRangeBO(range.split("\\|")[0], range.split("\\|")[1]));
        }
        return item;
    }

    /**
     * Collects visible TextViews depth-first into the given list and returns that same list; a
     * ViewGroup that is not visible is skipped along with all its children, even visible ones.
     */
    private static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void calendarShowsTheSelectedTypeAndStepsThroughItsRanges() {
        DTCalendar calendar = new DTCalendar(activity);
        final List<String> picked = new ArrayList<>();
        // Each pick is stored as the range and the type, so the single expected entry below shows
        // that initialising with a selected range reports it exactly once.
        calendar.setValueSelectedListener(new OnCalendarSelectedListener() {
            @Override
            public void onValueSelected(View view, String range, String type, boolean selected) {
                picked.add(range + " " + type);
            }
        });
        // Three types: day with one long range, week with one range and month with three
        // consecutive ranges; the last two arguments select the second month range under the month
        // type.
        calendar.inititalize(Arrays.asList(
                item("day", 1, "2020-01-01|2020-03-31"),
                item("week", 2, "2020-01-27|2020-02-02"),
                item("month", 3, "2020-01-01|2020-01-31", "2020-02-01|2020-02-29", "2020-03-01|2020-03-31")),
                "2020-02-01|2020-02-29", "month");
        TestViews.draw(calendar, 480, 800);

        List<String> shown = new ArrayList<>();
        TextView february = null;
        // The selected month's cell is found by its tag, which holds the same range string that
        // was passed in.
        for (TextView tv : texts(calendar, new ArrayList<TextView>())) {
            shown.add(tv.getText().toString());
            if ("2020-02-01|2020-02-29".equals(tv.getTag())) {
                february = tv;
            }
        }
        // The menu (日, 月) and the month cells; the day calendar is hidden.
        assertTrue(shown.containsAll(Arrays.asList("\u65e5", "\u6708", "2020")));
        // The selected cell is marked by its activated state.
        assertTrue(february.isActivated());
        assertEquals(Arrays.asList("2020-02-01|2020-02-29 month"), picked);
        assertEquals(DTCalendarDateType.MONTH, calendar.getSelectedType());

        // After the third month range is set by updateCalendarState, a step of 1 gives the first
        // range, which then becomes the selected date; another step of 1 from there returns null.
        calendar.updateCalendarState("2020-03-01|2020-03-31", "month", null, null);
        DTDateValueBO previous = calendar.getDateWithStep(1);
        assertEquals("2020-01-01|2020-01-31", previous.dateRange);
        assertEquals("2020-01-01", calendar.gemSelectedDate().beginDate);
        assertNull(calendar.getDateWithStep(1));

        // a week picked while the newest type is a month: the did is the week's
        calendar.findViewWithTag("2020-01-27|2020-02-02").performClick();
        // Clicking a cell switches the selected type and did to the cell's own type, not the type
        // passed to updateCalendarState.
        assertEquals(DTCalendarDateType.WEEK, calendar.getSelectedType());
        assertEquals(2, calendar.getSelectedDid());
    }

    @Test
    public void calendarStepsBeforeAnySelectionAndTakesNewData() {
        DTCalendar calendar = new DTCalendar(activity);
        calendar.inititalize(Arrays.asList(item("day", 1, "2020-01-01|2020-03-31"),
                item("month", 3, "2020-01-01|2020-01-31", "2020-02-01|2020-02-29")), null, "month");
        // neither a newest state nor a month yet: nothing to step from
        assertNull(calendar.getDateWithStep(1));
        // With no range selected at initialisation, stepping still returns null after a state has
        // been set.
        calendar.updateCalendarState("2020-02-01|2020-02-29", "month", null, null);
        assertNull(calendar.getDateWithStep(1));

        // data of another size: one menu, border and scroller, and the new month list is selected
        calendar.inititalize(Arrays.asList(item("day", 1, "2020-01-01|2020-03-31"),
                item("week", 2, "2020-01-27|2020-02-02"),
                item("month", 3, "2020-01-01|2020-01-31", "2020-02-01|2020-02-29")),
                "2020-02-01|2020-02-29", "month");
        // Initialising again replaces the children rather than adding to them: exactly three
        // remain, with the scroller last.
        assertEquals(3, calendar.getChildCount());
        View scroller = calendar.getChildAt(calendar.getChildCount() - 1);
        assertTrue(scroller.findViewWithTag("2020-02-01|2020-02-29").isActivated());
    }

    @Test
    public void dropdownListsItsItemsWithDividersAndReportsAPick() {
        DtDropdown dropdown = new DtDropdown(activity);
        // Two items, each a display name and a value; the listener is handed the item model and
        // reports its value.
        dropdown.setData(Arrays.asList(new DropdownItemBO("East", "e"), new DropdownItemBO("West", "w")));
        final List<String> picked = new ArrayList<>();
        dropdown.setListener(new DtDropdownAdapter.DropdownItemListener() {
            @Override
            public void onItemSelected(DropdownItemBO model) {
                picked.add(model.value);
            }
        });
        // Drawing lays out the RecyclerView, so both rows exist as its children before they are
        // inspected.
        TestViews.draw(dropdown, 300, 400);

        RecyclerView list = (RecyclerView) dropdown.getChildAt(0);
        assertEquals(2, list.getChildCount());
        // Each row's name text is found through the item layout's id.
        TextView west = (TextView) list.getChildAt(1).findViewById(R.id.dropdown_item_name);
        assertEquals("West", west.getText().toString());
        // Without overlap each row gets the divider's height (1px) of room below it.
        assertEquals(list.getChildAt(0).getBottom() + 1, list.getChildAt(1).getTop());
        west.performClick();
        assertEquals(Arrays.asList("w"), picked);
    }

    @Test
    public void tagTextUsesTheIconFontAndDrawsItsFrameInTheTextColour() {
        // The static icon typeface is set before the TagTextView is built, and the view must end
        // up holding that same instance.
        IconFontView.setIconFontTypeface(Typeface.MONOSPACE);
        TagTextView tag = new TagTextView(activity);
        tag.setText("new");
        tag.setTextColor(Color.RED);
        Bitmap b = TestViews.draw(tag, 100, 30);

        assertSame(Typeface.MONOSPACE, tag.getTypeface());
        // (99, 15) is the right edge at mid height and (60, 0) is the top edge, so both a side and
        // the top of the frame are drawn in the text colour.
        assertEquals(Color.RED, b.getPixel(99, 15));
        assertEquals(Color.RED, b.getPixel(60, 0));
    }

    @Test
    public void watermarkRepeatsItsTextOverTheView() {
        WaterMarkView mark = new WaterMarkView(activity);
        mark.setText("secret");
        mark.setTextColor(Color.BLACK);
        Bitmap b = TestViews.draw(mark, 400, 400);

        // Counts drawn pixels per 200 px quadrant: x/200 + 2*(y/200) gives 0 top-left, 1
        // top-right, 2 bottom-left and 3 bottom-right; for example (250, 50) falls in 1.
        int[] quarters = new int[4];
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                if (Color.alpha(b.getPixel(x, y)) > 0) {
                    quarters[(x / 200) + 2 * (y / 200)]++;
                }
            }
        }
        // Every quadrant must hold some drawn pixel, so the text is repeated across the view and
        // not drawn just once.
        for (int q : quarters) {
            assertTrue(q > 0);
        }
    }

    @Test
    public void numberViewRollsToNumbersAndShowsZeroForText() {
        // An empty attribute set from Robolectric is passed in place of null attributes.
        NumberView number = new NumberView(activity, Robolectric.buildAttributeSet().build());
        number.setText("98765");
        Bitmap b = TestViews.draw(number, 200, 60);
        assertEquals(98765L, number.getmValue());
        // Fewer than all 12000 pixels of the 200 by 60 bitmap are transparent zero, so something
        // was drawn.
        assertTrue(TestViews.count(b, 0) < 200 * 60);

        // Text that is not a number gives a value of 0, and the shown text is replaced by 0.
        number.setText("abc");
        assertEquals(0L, number.getmValue());
        assertEquals("0", number.getText().toString());
    }

    @Test
    public void flakesAreMadeFromTheRibbonPictures() {
        // Built with the argument 1; reset comes before the draw and stopAll after it, and the
        // test only needs the whole cycle to run without throwing.
        FlakeView flakes = new FlakeView(activity, 1);
        flakes.reset();
        TestViews.draw(flakes, 300, 300);
        flakes.stopAll();
    }
}
