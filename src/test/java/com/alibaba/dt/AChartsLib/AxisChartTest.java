/*
 * Draws CombinedChart views into bitmaps with native graphics and checks the pixels against the
 * data. bars finds runs of one colour, and assertProportional compares their lengths with the
 * values. translucentRed counts pixels of a line's shadow fill, and touch tests compare bitmaps
 * drawn before and after the touch. set builds a RectAxisChartDataSet with a colour, a style
 * ("bar" or "line") and a name made from both; chart wraps ChartData parts in a CombinedChartData.
 * Axis labels and pixel transforms are read only after the chart has been drawn at 400 by 300.
 */
package com.alibaba.dt.AChartsLib;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.view.ViewGroup;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.charts.AxisChart.CombinedChart;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.utils.ChartDataUtil;
import com.alibaba.dt.AChartsLib.utils.DefaultMarkerView;
import com.alibaba.dt.AChartsLib.utils.Interpolation;
import com.alibaba.dt.opm.oneui.TestViews;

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
 * The axis charts as the ui kit builds them: a CombinedChart fed a CombinedChartData of bar,
 * stacked bar and line data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AxisChartTest {
    /**
     * Fully opaque colours, so getPixel matches bar pixels exactly; blended edge pixels with other
     * values are not counted.
     */
    private static final int RED = 0xffff0000;
    private static final int GREEN = 0xff00ff00;

    private Activity activity;

    @Before
    public void setUp() {
        // A fresh activity for each test, used as the context of every chart.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * One x data set of four categories, a to d, matching the four values that each y set gets.
     */
    private static List<AxisXDataSet> xVals() {
        List<AxisXDataSet> x = new ArrayList<>();
        x.add(new AxisXDataSet(Arrays.asList("a", "b", "c", "d")));
        return x;
    }

    private static AxisYDataSet set(int color, String style, Float... values) {
        RectAxisChartDataSet set = new RectAxisChartDataSet(new ArrayList<>(Arrays.asList(values)));
        set.setDataColor(color);
        set.setStyleType(style);
        // Style plus hex colour, for example "barffff0000" for RED, so that two sets in one chart
        // get different names.
        set.setSetName(style + Integer.toHexString(color));
        return set;
    }

    private CombinedChart chart(ChartData... parts) {
        CombinedChart chart = new CombinedChart(activity);
        chart.setChartData(new CombinedChartData(new ArrayList<>(Arrays.asList(parts))));
        return chart;
    }

    /**
     * Returns the first AxisDecorator in the strategy's decorator list and fails the test if there
     * is none.
     */
    private static AxisDecorator axis(CombinedChart chart) {
        for (ChartDecorator d : chart.getChartStrategy().getDecoratorList()) {
            if (d instanceof AxisDecorator) {
                return (AxisDecorator) d;
            }
        }
        throw new AssertionError("no axis");
    }

    /**
     * Heights of the runs of a colour along the x axis (or, across, along the y axis): one per bar.
     */
    private static List<Integer> bars(Bitmap b, int color, boolean horizontal) {
        List<Integer> result = new ArrayList<>();
        // For vertical bars, each column counts the pixels of the colour down its height; for
        // horizontal bars, each row counts them across its width. A run of adjacent non-zero lines
        // is one bar, recorded as its largest count; for example, counts 0, 40, 42, 42, 0 give one
        // bar of 42.
        int outer = horizontal ? b.getHeight() : b.getWidth();
        int inner = horizontal ? b.getWidth() : b.getHeight();
        int run = 0;
        // The loop goes one past the last line, where the inner loop is skipped and n stays 0, so
        // a bar that touches the edge is still closed and added.
        for (int i = 0; i <= outer; i++) {
            int n = 0;
            for (int j = 0; i < outer && j < inner; j++) {
                if ((horizontal ? b.getPixel(j, i) : b.getPixel(i, j)) == color) {
                    n++;
                }
            }
            if (n > 0) {
                run = Math.max(run, n);
            } else if (run > 0) {
                result.add(run);
                run = 0;
            }
        }
        return result;
    }

    /**
     * The bar count must equal the value count, and each height divided by the tallest must match
     * each value divided by the largest within 0.03. For example, values 1, 5, 3, 2 with a tallest
     * bar of 200 px need heights near 40, 200, 120 and 80; the values are magnitudes and must be
     * positive.
     */
    private static void assertProportional(List<Integer> heights, float... values) {
        assertEquals(values.length, heights.size());
        float max = 0;
        int maxHeight = 0;
        for (int i = 0; i < values.length; i++) {
            max = Math.max(max, values[i]);
            maxHeight = Math.max(maxHeight, heights.get(i));
        }
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i] / max, heights.get(i) / (float) maxHeight, 0.03f);
        }
    }

    @Test
    public void verticalBarsDrawTheirValuesOnTheAxes() {
        CombinedChart chart = chart(new BarChartData(xVals(), Arrays.asList(set(RED, "bar", 1f, 5f, 3f, 2f), set(GREEN, "bar", 2f, 1f, 4f, 3f))));
        Bitmap b = TestViews.draw(chart, 400, 300);

        assertEquals(2, chart.getChartData().getYVals().size());
        // The left axis labels run from 0 to the largest value, 5.
        assertArrayEquals(new String[]{"0", "1", "2", "3", "4", "5"}, axis(chart).getYLabels(AxisDecorator.YAxisLocation.LEFT));
        assertProportional(bars(b, RED, false), 1, 5, 3, 2);
        assertProportional(bars(b, GREEN, false), 2, 1, 4, 3);
    }

    @Test
    public void negativeBarsHangFromZero() {
        CombinedChart chart = chart(new BarChartData(xVals(), Arrays.asList(set(RED, "bar", 4f, -2f, 3f, -1f))));
        Bitmap b = TestViews.draw(chart, 400, 300);

        // The bars below zero are passed as magnitudes 2 and 1, because bars measures length in
        // pixels whichever way a bar points.
        assertProportional(bars(b, RED, false), 4, 2, 3, 1);
    }

    @Test
    public void horizontalBarsRunFromTheLeft() {
        CombinedChart chart = new CombinedChart(activity);
        // With horizontal bars, the lengths are measured along rows (bars with horizontal true).
        chart.setBarOriention(BarChartStrategy.BarChartDirection.HORIZONTAL);
        chart.setChartData(new CombinedChartData(new ArrayList<ChartData>(Arrays.asList(
                new BarChartData(xVals(), Arrays.asList(set(RED, "bar", 1f, 5f, 3f, 2f)))))));
        Bitmap b = TestViews.draw(chart, 400, 300);

        assertProportional(bars(b, RED, true), 1, 5, 3, 2);
        // The longest bar (b, second from the top) reaches nearly across the chart.
        assertTrue(bars(b, RED, true).get(1) > 300);
    }

    @Test
    public void stackedBarsPileUpToTheSums() {
        List<BarChartData> groups = new ArrayList<>();
        groups.add(new BarChartData(xVals(), Arrays.asList(set(RED, "bar", 1f, 5f, 3f, 2f), set(GREEN, "bar", 2f, 1f, 4f, 3f))));
        CombinedChart chart = chart(new StackedBarChartData(groups));
        Bitmap b = TestViews.draw(chart, 400, 300);

        // getMaxY is the largest column sum (3 + 4 = 7 at c), not the largest single value 5, and
        // the sixth left label shows it.
        assertEquals(7f, chart.getChartData().getMaxY(), 0f);
        assertEquals("7", axis(chart).getYLabels(AxisDecorator.YAxisLocation.LEFT)[5]);
        List<Integer> red = bars(b, RED, false);
        List<Integer> green = bars(b, GREEN, false);
        assertProportional(red, 1, 5, 3, 2);
        assertProportional(green, 2, 1, 4, 3);
        // One stack per category, as high as its sum: 3, 6, 7, 5.
        assertEquals(6f / 7f, (red.get(1) + green.get(1)) / (float) (red.get(2) + green.get(2)), 0.03f);
    }

    @Test
    public void lineShadowFillsUnderTheLineOnlyWhenAsked() {
        // Two charts from identical data; only the second gets isLineShadow.
        CombinedChart plain = chart(new LineChartData(xVals(), Arrays.asList(set(RED, "line", 1f, 5f, 3f, 2f))));
        CombinedChart shadow = chart(new LineChartData(xVals(), Arrays.asList(set(RED, "line", 1f, 5f, 3f, 2f))));
        ((LineChartConfig) shadow.getChartConfig()).isLineShadow = true;

        // The unshaded chart may have a few blended line-edge pixels, so it is held below 1000,
        // while the shadow fill must exceed 10000.
        assertTrue(translucentRed(TestViews.draw(plain, 400, 300)) < 1000);
        assertTrue(translucentRed(TestViews.draw(shadow, 400, 300)) > 10000);
    }

    /**
     * Counts pixels with alpha strictly between 0x50 and 0xa0, red above 0xc0 and green below
     * 0x40: a half-transparent red such as a shadow fill. Opaque line pixels (alpha 0xff) are left
     * out.
     */
    private static int translucentRed(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                if (Color.alpha(p) > 0x50 && Color.alpha(p) < 0xa0 && Color.red(p) > 0xc0 && Color.green(p) < 0x40) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void stackedLinesShowTheirOwnValuesInTheMarker() {
        List<AxisXDataSet> x = xVals();
        // GREEN has only two values, so it covers categories a and b only.
        List<AxisYDataSet> y = new ArrayList<>(Arrays.asList(set(RED, "line", 1f, 2f, 3f, 4f), set(GREEN, "line", 4f, 5f)));
        CombinedChart chart = new CombinedChart(activity);
        ((LineChartConfig) chart.getChartConfig()).isLineStacked = true;
        // Applied to the raw sets before they go into LineChartData; the stacked maximum is then
        // 7, at b, where 2 + 5 = 7.
        ChartDataUtil.factoryLineStackedData(x, y);
        chart.setChartData(new CombinedChartData(new ArrayList<ChartData>(Arrays.asList(new LineChartData(x, y)))));
        TestViews.draw(chart, 400, 300);

        assertEquals(7f, chart.getChartData().getMaxY(), 0f);
        DefaultMarkerView marker = new DefaultMarkerView(chart);
        // Marker at x index 1 (category b): row 0 is the category name, and rows 1 and 2 end with
        // each set's own value, 2 and 5, not the stacked total.
        marker.updateMarker(new float[]{1, 0});
        ViewGroup rows = marker.getMarkerView();
        assertEquals("b", ((TextView) rows.getChildAt(0)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().endsWith(" : 2"));
        assertTrue(((TextView) rows.getChildAt(2)).getText().toString().endsWith(" : 5"));
    }

    @Test
    public void markerShowsDecimalValuesAsEntered() {
        CombinedChart chart = chart(new LineChartData(xVals(), Arrays.asList(set(RED, "line", 1.1f, 2.35f, 3f, 4f))));
        TestViews.draw(chart, 400, 300);

        DefaultMarkerView marker = new DefaultMarkerView(chart);
        marker.updateMarker(new float[]{1, 0});
        ViewGroup rows = marker.getMarkerView();
        // 2.35 appears exactly as entered, not rounded to one decimal or to a whole number.
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().endsWith(" : 2.35"));
    }

    @Test
    public void cubicLineStaysWithinItsPoints() {
        AxisXDataSet x = xVals().get(0);
        // Values rising monotonically with a jump at the end, the case in which a cubic curve can
        // overshoot its points.
        AxisYDataSet y = set(RED, "line", 0f, 1f, 2f, 10f);
        CombinedChart chart = chart(new LineChartData(Arrays.asList(x), Arrays.asList(y)));
        ((LineChartConfig) chart.getChartConfig()).isCubic = true;
        assertTrue(TestViews.count(TestViews.draw(chart, 400, 300), RED) > 0);

        // The path is rebuilt from the same data; its bounds are compared with the pixel positions
        // of the last point (3, 10) and the first point (0, 0).
        Path path = new Interpolation(chart).getPath(x, y);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float[] top = {3, 10};
        float[] bottom = {0, 0};
        chart.getTransformUtil().pointValuesToPixel(top);
        chart.getTransformUtil().pointValuesToPixel(bottom);
        // Monotone rising data: the curve neither overshoots the last point nor dips below the first.
        assertEquals(top[1], bounds.top, 0.5f);
        assertEquals(bottom[1], bounds.bottom, 0.5f);
    }

    @Test
    public void combinedSetsOnTheRightAxisGetTheirOwnScale() {
        AxisYDataSet right = set(GREEN, "bar", 200f, 100f, 400f, 300f);
        // Only this bar set uses the right axis; the line set stays on the left.
        right.setAxisYIndex(AxisDecorator.YAxisLocation.RIGHT);
        CombinedChart chart = chart(new BarChartData(xVals(), Arrays.asList(right)),
                new LineChartData(xVals(), Arrays.asList(set(RED, "line", 1f, 5f, 3f, 2f))));
        Bitmap b = TestViews.draw(chart, 400, 300);

        // The left axis is scaled to the line's maximum of 5 and the right axis to the bars'
        // maximum of 400; no set asks for RIGHT_EXTRA, so it has no labels.
        assertEquals("5", axis(chart).getYLabels(AxisDecorator.YAxisLocation.LEFT)[5]);
        assertEquals("400", axis(chart).getYLabels(AxisDecorator.YAxisLocation.RIGHT)[5]);
        assertNull(axis(chart).getYLabels(AxisDecorator.YAxisLocation.RIGHT_EXTRA));
        assertProportional(bars(b, GREEN, false), 200, 100, 400, 300);
        assertTrue(TestViews.count(b, RED) > 0);
    }

    @Test
    public void touchWhileSelectedHighlightsTheNearestCategory() {
        CombinedChart chart = chart(new BarChartData(xVals(), Arrays.asList(set(RED, "bar", 1f, 5f, 3f, 2f))));
        Bitmap before = TestViews.draw(chart, 400, 300);
        // With isInterceptParentTouch set, the chart reports the ACTION_DOWN at (60, 150) as
        // handled.
        chart.getChartConfig().isInterceptParentTouch = true;
        long now = SystemClock.uptimeMillis();
        assertTrue(chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 150, 0)));
        Bitmap after = TestViews.draw(chart, 400, 300);

        // The highlight line and the marker (dark, with the category's value) appear.
        int changed = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                if (before.getPixel(x, y) != after.getPixel(x, y)) {
                    changed++;
                }
            }
        }
        // Over 500 changed pixels are required, far more than chance differences between two draws
        // of the same chart.
        assertTrue(changed > 500);
    }

    @Test
    public void touchNearerTheFirstCategoryHighlightsIt() {
        Bitmap[] drawn = new Bitmap[2];
        // Two fresh charts with the same data: the first is touched exactly on category a, the
        // second 40% of the way towards b.
        for (int k = 0; k < 2; k++) {
            CombinedChart chart = chart(new BarChartData(xVals(), Arrays.asList(set(RED, "bar", 1f, 5f, 3f, 2f))));
            TestViews.draw(chart, 400, 300);
            chart.getChartConfig().isInterceptParentTouch = true;
            // Data points (0, 1) and (1, 1) are converted in place to pixels, giving the x
            // positions of categories a and b at the same height.
            float[] a = {0, 1};
            float[] b = {1, 1};
            chart.getTransformUtil().pointValuesToPixel(a);
            chart.getTransformUtil().pointValuesToPixel(b);
            // Exactly on a, then 40% of the way from a to b: both select a.
            float x = a[0] + k * 0.4f * (b[0] - a[0]);
            long now = SystemClock.uptimeMillis();
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, a[1], 0));
            drawn[k] = TestViews.draw(chart, 400, 300);
        }
        // Identical bitmaps mean both touches highlighted the same category, a.
        assertTrue(drawn[0].sameAs(drawn[1]));
    }
}
