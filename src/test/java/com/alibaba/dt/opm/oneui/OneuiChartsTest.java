/*
 * Robolectric tests that render the oneui chart widgets into bitmaps with native graphics and
 * check them by counting near-red pixels in chosen regions. They also check listener callbacks,
 * highlight indices, saved state and the axis range arithmetic. Each test builds a view on the
 * activity from TestViews.bundleActivity and sets its data, then calls TestViews.draw, which
 * measures, lays out, idles the main looper so animations reach their end, and paints. The pixel
 * helpers share one colour rule: red above 0xe0 with green and blue below 0x30, so anti-aliased
 * edges and other colours are not counted.
 */
package com.alibaba.dt.opm.oneui;

import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dt.opm.oneui.chart.ChartYAxisValueFormater;
import com.alibaba.dt.opm.oneui.chart.DTArcChart;
import com.alibaba.dt.opm.oneui.chart.DTBarChart;
import com.alibaba.dt.opm.oneui.chart.DTHorizontalProgress;
import com.alibaba.dt.opm.oneui.chart.DTLineChart;
import com.alibaba.dt.opm.oneui.chart.DTPieChart;
import com.alibaba.dt.opm.oneui.chart.customView.DTPieChartView;
import com.alibaba.dt.opm.oneui.chart.customView.HorizontalProgressBar;
import com.alibaba.dt.opm.oneui.chart.data.DTArcData;
import com.alibaba.dt.opm.oneui.chart.data.DTArcDataSet;
import com.alibaba.dt.opm.oneui.chart.data.DTBarData;
import com.alibaba.dt.opm.oneui.chart.data.DTBarDataSet;
import com.alibaba.dt.opm.oneui.chart.data.DTLineData;
import com.alibaba.dt.opm.oneui.chart.data.DTLineDataSet;
import com.alibaba.dt.opm.oneui.chart.util.CalculateChartMinAndMax;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The oneui charts: the KPI's ring and bar, and the MPAndroidChart wrappers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneuiChartsTest {
    /**
     * Opaque pure red, the colour the tests give their data so countRed can tell drawn data apart
     * from backgrounds and default colours.
     */
    private static final int RED = 0xffff0000;
    /**
     * Replaced in setUp before every test, so no view or activity state carries over from one test
     * to the next.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // The activity sees the bundle apk's resources, so any resource lookups the chart views
        // make resolve against the bundle.
        activity = TestViews.bundleActivity();
    }

    /**
     * Returns n x-axis labels from d0 to d(n-1); n of 0 gives an empty list, which the bar chart
     * test uses to push the no-data state.
     */
    private static List<String> labels(int n) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            result.add("d" + i);
        }
        return result;
    }

    /**
     * Counts near-red pixels in the half-open box x0 <= x < x1 and y0 <= y < y1; the tolerance
     * admits slightly blended red but rejects edge pixels mixed with enough white or another
     * colour.
     */
    private static int countRed(Bitmap b, int x0, int x1, int y0, int y1) {
        int n = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                int p = b.getPixel(x, y);
                if (Color.red(p) > 0xe0 && Color.green(p) < 0x30 && Color.blue(p) < 0x30) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A quarter on a 200 px ring: the top-right of the ring is red, the rest is not. */
    private static void assertRedQuarterFromTheTop(Bitmap b) {
        // On a 200 by 200 ring, the box right of x=110 and above y=90 is the top-right quadrant,
        // so more than 200 red pixels there shows the arc was drawn; no red in the bottom-left box
        // shows the sweep never reached that quadrant.
        assertTrue(countRed(b, 110, 200, 0, 90) > 200);
        assertEquals(0, countRed(b, 0, 90, 110, 200));
    }

    /**
     * Checks every column and keeps the largest x that holds any near-red pixel; with no red at
     * all it returns 0, which callers cannot tell apart from red only in column 0.
     */
    private static int rightmostRed(Bitmap b) {
        int right = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            if (countRed(b, x, x + 1, 0, b.getHeight()) > 0) {
                right = x;
            }
        }
        return right;
    }

    @Test
    public void kpiRingSweepsItsShareFromTheTop() {
        DTPieChart pie = new DTPieChart(activity, null);
        final List<DTPieChart> updated = new ArrayList<>();
        // The listener stores the chart instance it is handed on each update; the assertion below
        // only needs the first of those calls.
        pie.setPieChartUpdateListener(new DTPieChart.OnPieChartUpdateListener() {
            @Override
            public void onUpdate(ValueAnimator animation, DTPieChart pieChart) {
                updated.add(pieChart);
            }
        });
        pie.setCircleBarWidth(12);
        pie.setCircleColorList(Collections.singletonList(RED));
        // The auto setter animates toward 0.25, and TestViews.draw idles the looper first, so the
        // bitmap shows the end state, a quarter sweep.
        pie.setAutoTargetProgressList(Collections.singletonList(0.25f));
        Bitmap b = TestViews.draw(pie, 200, 200);

        // updated.get(0) throws if no update ever arrived, so this line also proves the listener
        // was called.
        assertSame(pie, updated.get(0));
        assertRedQuarterFromTheTop(b);
    }

    @Test
    public void kpiBarFillsItsShareOfTheWidth() {
        DTHorizontalProgress progress = new DTHorizontalProgress(activity, null);
        progress.setProgressColor(RED);
        progress.setProgressHeight(8);
        // Half of a 400 px wide bar puts the rightmost red column near x=200; the 150 to 250
        // window leaves room for any insets the bar applies.
        progress.updateChartData(0.5f);
        int right = rightmostRed(TestViews.draw(progress, 400, 40));
        assertTrue(right > 150 && right < 250);
    }

    @Test
    public void ringShowsASingleProgressWithoutTargets() {
        // Two rings with the same colour list, one set directly and one animated; both must end
        // showing the same quarter.
        DTPieChartView jumped = new DTPieChartView(activity, null);
        jumped.setBarColorArray(Arrays.asList(RED, Color.BLUE, Color.BLUE));
        jumped.setProgress(0.25f);
        DTPieChartView animated = new DTPieChartView(activity, null);
        animated.setBarColorArray(Arrays.asList(RED, Color.BLUE, Color.BLUE));
        animated.setAutoProgress(0.25f);

        assertRedQuarterFromTheTop(TestViews.draw(jumped, 200, 200));
        assertRedQuarterFromTheTop(TestViews.draw(animated, 200, 200));
    }

    @Test
    public void barKeepsItsProgressAfterNoDataAndRecreation() {
        HorizontalProgressBar bar = new HorizontalProgressBar(activity, null);
        bar.setBarColor(RED);
        bar.initializePainters();
        bar.setAutoProgress(0.5f, 0);
        TestViews.draw(bar, 400, 40);
        // Null progress is the no-data case; drawing once here makes the bar actually render that
        // state before the value returns.
        bar.setAutoProgress(null, 0);
        TestViews.draw(bar, 400, 40);
        // The same value again after no data is shown again.
        bar.setAutoProgress(0.5f, 0);
        // The bar must again reach the middle, so a repeat of the earlier value after null still
        // takes effect.
        int right = rightmostRed(TestViews.draw(bar, 400, 40));
        assertTrue(right > 150 && right < 250);

        // Saved and restored, as when the activity is recreated: one half stays one half.
        SparseArray<Parcelable> state = new SparseArray<>();
        // saveHierarchyState only records views that have an id, so both bars get id 1 for the
        // restored bar to find the saved state.
        bar.setId(1);
        bar.saveHierarchyState(state);
        HorizontalProgressBar restored = new HorizontalProgressBar(activity, null);
        restored.setId(1);
        restored.restoreHierarchyState(state);
        // The restored bar is drawn at the same 400 px width and must reach the very same column
        // as the original did.
        assertEquals(right, rightmostRed(TestViews.draw(restored, 400, 40)));
    }

    @Test
    public void barWithLeaderStaysWithinItsMeasureSpec() {
        HorizontalProgressBar bar = new HorizontalProgressBar(activity, null);
        // Width is exactly 400 px and height is capped at 12 px; the measured height must not go
        // past the cap, and here it uses all of it.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12, View.MeasureSpec.AT_MOST));
        assertEquals(400, bar.getMeasuredWidth());
        assertEquals(12, bar.getMeasuredHeight());
    }

    @Test
    public void barChartShowsItsSetsAndKeepsTheLastSelection() {
        DTBarChart chart = new DTBarChart(activity);
        chart.updateChartData(new DTBarData(labels(3), Arrays.asList(new DTBarDataSet(Arrays.asList(1f, 5f, 3f), RED)), 10, 0));
        // The wrapper is a ViewGroup whose first child is the MPAndroidChart bar chart and whose
        // second is the no-data view; the casts and visibility checks rely on that order.
        View mpChart = ((ViewGroup) chart).getChildAt(0);
        View noData = ((ViewGroup) chart).getChildAt(1);
        assertEquals(View.VISIBLE, mpChart.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        // The first load selects the last bar.
        assertEquals(2, chart.getHighLightValueXindex());
        Bitmap b = TestViews.draw(chart, 300, 200);
        // More than 1000 red pixels over the whole view shows the bars are filled in the set's
        // colour.
        assertTrue(countRed(b, 0, 300, 0, 200) > 1000);

        final List<Integer> selected = new ArrayList<>();
        chart.setChartListener(new DTBarChart.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                selected.add(h.getXIndex());
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Both events carry the same timestamp, so the down and up pair reads as a tap rather than
        // a long press or a drag.
        long now = SystemClock.uptimeMillis();
        // A tap on the first bar's slot, at the left of the content.
        float x = ((com.github.mikephil.charting.charts.BarChart) mpChart).getViewPortHandler().contentLeft() + 5;
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 100, 0));
        // The single down and up pair yields two selections of index 0, and the list must match
        // exactly.
        assertEquals(Arrays.asList(0, 0), selected);
        assertEquals(0, chart.getHighLightValueXindex());

        // Zero labels and no sets is the empty case, and it must turn the no-data child visible.
        chart.updateChartData(new DTBarData(labels(0), new ArrayList<DTBarDataSet>(), 10, 0));
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    @Test
    public void lineChartMarksOnlyTheSelectedPoint() {
        DTLineChart chart = new DTLineChart(activity);
        // The blue set has three values against four labels and the four red values.
        chart.updateChartData(new DTLineData(labels(4), Arrays.asList(
                new DTLineDataSet(Arrays.asList(1f, 5f, 3f, 2f), RED),
                new DTLineDataSet(Arrays.asList(2f, 1f, 4f), Color.BLUE)), 10, 1));

        // The last point of the shortest set is selected at first.
        assertEquals(2, chart.getHighLightValueXindex());
        // Child 0 is the MPAndroidChart view, the same layout as in the bar chart wrapper.
        LineChart mpChart = (LineChart) ((ViewGroup) chart).getChildAt(0);
        List<Integer> circles = mpChart.getLineData().getDataSets().get(0).getCircleColors();
        // Only the highlighted index 2 gets a circle in the set's colour and every other point
        // gets a transparent one, so exactly one marker shows.
        assertEquals(Arrays.asList(Color.TRANSPARENT, Color.TRANSPARENT, RED, Color.TRANSPARENT), circles);
        Bitmap b = TestViews.draw(chart, 300, 200);
        assertTrue(countRed(b, 0, 300, 0, 200) > 200);

        // Highlighting x index 0 in data set 1 moves the visible circle onto the blue set's first
        // point and clears its index 2.
        mpChart.highlightValue(0, 1);
        LineDataSet second = mpChart.getLineData().getDataSets().get(1);
        assertEquals(Color.BLUE, (int) second.getCircleColors().get(0));
        assertEquals(Color.TRANSPARENT, (int) second.getCircleColors().get(2));
    }

    @Test
    public void arcChartDrawsEachValuesShareOfTheRing() {
        DTArcChart arc = new DTArcChart(activity);
        // Values 1 and 3 sum to 4, so they take 1/4 and 3/4 of the ring.
        arc.updateChartData(new DTArcData(labels(2), Arrays.asList(new DTArcDataSet(Arrays.asList(1f, 3f)))));
        Bitmap b = TestViews.draw(arc, 200, 200);

        // From the top, clockwise: a quarter in the first default colour, the rest in the second.
        assertEquals(Color.parseColor("#ff4400"), b.getPixel(165, 35));
        assertEquals(Color.parseColor("#ff7300"), b.getPixel(35, 165));
        // The centre pixel stays fully transparent, so the arc is drawn as a ring and not a filled
        // pie.
        assertEquals(0, Color.alpha(b.getPixel(100, 100)));
    }

    @Test
    public void axisRangeRoundsToTheUnitsTheLabelsShow() {
        // Traced: the data are 0, 10 and 20; leaving out the zero gives a minimum of 10 and a
        // maximum of 20, and 10 x 0.8 = 8 and 20 x 1.2 = 24.
        List<Float> small = CalculateChartMinAndMax.calculateLineChartMinAndMax(new DTLineData(labels(3),
                Arrays.asList(new DTLineDataSet(Arrays.asList(0f, 10f, 20f))), 10, 0));
        // Zeros are left out of the minimum; 20% room below and above.
        assertEquals(Arrays.asList(8f, 24f), small);

        // Traced: 15001 x 0.8 = 12000.8, expected as 12100, one step up to the next hundred; 15500
        // x 1.2 = 18600 is already a whole hundred.
        List<Float> big = CalculateChartMinAndMax.calculateBarChartMinAndMax(new DTBarData(labels(2),
                Arrays.asList(new DTBarDataSet(Arrays.asList(15001f, 15500f))), 10, 0));
        assertEquals(12100f, big.get(0), 0.5f);
        assertEquals(18600f, big.get(1), 0.5f);

        ChartYAxisValueFormater formatter = new ChartYAxisValueFormater();
        // The 18600 maximum must come out as 1.86 followed by a unit character, and 3e8 as 3
        // followed by a different one.
        assertEquals("1.86\u4e07", formatter.getFormattedValue(big.get(1), null));
        assertEquals("3\u4ebf", formatter.getFormattedValue(3e8f, null));
        // 12.5 comes back as it is, with its decimal and no unit.
        assertEquals("12.5", formatter.getFormattedValue(12.5f, null));
    }
}
