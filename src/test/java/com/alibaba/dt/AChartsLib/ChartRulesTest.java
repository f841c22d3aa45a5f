/*
 * Tests the rules the axis charts rely on for their ranges and their stacking. Bar, line and
 * combined chart data are built from small value sets and their X and Y ranges are read back. A
 * CombinedChart is then given the combined data, and its AxisDecorator's Y labels are checked. The
 * second test stacks line sets with ChartDataUtil, then reverts them and compares each set's
 * values.
 */
package com.alibaba.dt.AChartsLib;

import static org.junit.Assert.*;

import android.app.Activity;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.charts.AxisChart.CombinedChart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.utils.ChartDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the charts rest on: axis ranges and stacking.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

    /**
     * Builds a single AxisXDataSet with the labels x0 to x(n-1), wrapped in a mutable list, so n
     * fixes the number of X steps.
     */
    private static List<AxisXDataSet> xVals(int n) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            labels.add("x" + i);
        }
        return new ArrayList<>(Arrays.asList(new AxisXDataSet(labels)));
    }

    /**
     * The style string decides how a set is treated; the stacking test shows that a "bar" set is
     * left as it is.
     */
    private static AxisYDataSet set(String style, Float... values) {
        AxisYDataSet set = new RectAxisChartDataSet(new ArrayList<>(Arrays.asList(values)));
        set.setStyleType(style);
        return set;
    }

    /**
     * Reads each entry back as a ChartEntry and casts its value to Float, so lists can be compared
     * with assertEquals.
     */
    private static List<Float> values(AxisYDataSet set) {
        List<Float> result = new ArrayList<>();
        for (Object e : set.getYVals()) {
            result.add((Float) ((com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry) e).getValue());
        }
        return result;
    }

    @Test
    public void axisRangeStartsAtZeroKeepsNegativesAndSpansTheParts() {
        BarChartData positive = new BarChartData(xVals(3), Arrays.asList(set("bar", 3f, 7f, 5f)));
        // The minimum is clamped to 0 even though the smallest value is 3.
        assertEquals(0f, positive.getMinY(), 0f);
        assertEquals(7f, positive.getMaxY(), 0f);
        // Bars get half a step of room at both ends.
        assertEquals(-0.5f, positive.getMinX(), 0f);
        // Three labels give the indices 0 to 2, widened by 0.5 at each end to give -0.5 to 2.5.
        assertEquals(2.5f, positive.getMaxX(), 0f);
        // With only negative data, the maximum stays at the largest value, -2; zero is not pulled
        // in at the top.
        assertEquals(-2f, new BarChartData(xVals(2), Arrays.asList(set("bar", -5f, -2f))).getMaxY(), 0f);

        CombinedChartData combined = new CombinedChartData(new ArrayList<ChartData>(Arrays.asList(
                new LineChartData(xVals(2), Arrays.asList(set("line", -3f, 2f))),
                new BarChartData(xVals(2), Arrays.asList(set("bar", 1f, 9f))))));
        // The combined range takes -3 from the line part and 9 from the bar part.
        assertEquals(-3f, combined.getMinY(), 0f);
        assertEquals(9f, combined.getMaxY(), 0f);

        // The chart view needs a real Context, so a Robolectric activity is built for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CombinedChart chart = new CombinedChart(activity);
        chart.setChartData(combined);
        AxisDecorator axis = null;
        // If there are several AxisDecorators, the last one in the list is kept.
        for (ChartDecorator d : chart.getChartStrategy().getDecoratorList()) {
            if (d instanceof AxisDecorator) {
                axis = (AxisDecorator) d;
            }
        }
        // Six labels split -3 to 9 into five steps of (9 - -3) / 5 = 2.4: -3, -0.6, 1.8, 4.2, 6.6,
        // 9.
        assertArrayEquals(new String[]{"-3", "-0.6", "1.8", "4.2", "6.6", "9"}, axis.getYLabels(AxisDecorator.YAxisLocation.LEFT));
        // No data is on the right axis, so it has no labels.
        assertNull(axis.getYLabels(AxisDecorator.YAxisLocation.RIGHT));
    }

    @Test
    public void stackingAddsLineSetsInOrderAndRevertsToTheirOwnValues() {
        List<AxisXDataSet> x = xVals(3);
        AxisYDataSet bar = set("bar", 9f, 9f, 9f);
        List<AxisYDataSet> y = new ArrayList<>(Arrays.asList(set("line", 1f, 2f, 3f), bar, set("line", 4f, 5f)));
        // Stacks in place in y: a line set adds the totals of the line sets before it, and the bar
        // set in between is skipped.
        ChartDataUtil.factoryLineStackedData(x, y);

        assertEquals(Arrays.asList(1f, 2f, 3f), values(y.get(0)));
        assertSame(bar, y.get(1));
        // A shorter set carries the running total on.
        assertEquals(Arrays.asList(5f, 7f, 3f), values(y.get(2)));

        // Returns a separate list of each set's own values, worked out as stacked value minus the
        // running total.
        List<AxisYDataSet> own = ChartDataUtil.revertStackedLineData(x, y);
        assertEquals(Arrays.asList(1f, 2f, 3f), values(own.get(0)));
        // 5-1=4, 7-2=5 and 3-3=0, so the point the set never had comes back as 0.
        assertEquals(Arrays.asList(4f, 5f, 0f), values(own.get(2)));
        // Reverting leaves the stacked list y as it was.
        assertEquals(Arrays.asList(5f, 7f, 3f), values(y.get(2)));
    }
}
