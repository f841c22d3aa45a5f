/*
 * Checks how a PolarChartBase draws a pie with a hole whose inner radius is half of its outer
 * radius. One data set is split into slices in proportion to its values and read back both as
 * sweep angles and as pixel colours. Further data sets become rings nested inside the first one.
 * Each test builds its chart on a Robolectric activity and renders it to a bitmap.
 */
package com.alibaba.dt.AChartsLib;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.dt.AChartsLib.chartData.PolarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.PolarChartBase;
import com.alibaba.dt.AChartsLib.config.PieChartConfig;
import com.alibaba.dt.opm.oneui.TestViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pie as UiPieChart builds it: a PolarChartBase with one PolarYDataSet and its colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PolarChartTest {

    @Test
    public void slicesTakeTheirShareClockwiseFromTheTopAroundAHole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PolarChartBase pie = new PolarChartBase(activity);
        ((PieChartConfig) pie.getChartConfig()).innerRadiusPercent = 0.5f;
        List<PolarYDataSet> sets = new ArrayList<>();
        // The values total 4, so the slices take 1/4, 1/4 and 1/2, which is 90, 90 and 180
        // degrees.
        sets.add(new PolarYDataSet(Arrays.asList(1f, 1f, 2f), new int[]{0xffff0000, 0xff00ff00, 0xff0000ff}));
        pie.setChartData(new PolarChartData(Arrays.asList("a", "b", "c"), sets));
        Bitmap b = TestViews.draw(pie, 400, 300);

        PolarYDataSet drawn = (PolarYDataSet) pie.getChartData().getYVals().get(0);
        // 2 / 4 of 360 is 180.
        assertEquals(180f, ((PolarChartEntry) drawn.getYVals().get(2)).getSweepAngle(), 0.01f);
        // Centre (200, 150); the ring reaches 150 px out, the white hole 75 px.
        assertEquals(0xffff0000, b.getPixel(278, 72));   // 315 degrees: first quarter, from the top
        assertEquals(0xff00ff00, b.getPixel(278, 228));  // 45 degrees
        // 110 px left of the centre, inside the half the third slice covers.
        assertEquals(0xff0000ff, b.getPixel(90, 150));   // 180 degrees: the half
        // The centre is inside the hole, so it is left white.
        assertEquals(0xffffffff, b.getPixel(200, 150));
    }

    @Test
    public void eachFurtherDataSetIsARingInsideTheOneBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PolarChartBase pie = new PolarChartBase(activity);
        ((PieChartConfig) pie.getChartConfig()).innerRadiusPercent = 0.5f;
        List<PolarYDataSet> sets = new ArrayList<>();
        // Each set has a single value, so each ring is a whole circle in one colour.
        sets.add(new PolarYDataSet(Arrays.asList(1f), new int[]{0xffff0000}));
        sets.add(new PolarYDataSet(Arrays.asList(1f), new int[]{0xff0000ff}));
        pie.setChartData(new PolarChartData(Arrays.asList("a"), sets));
        Bitmap b = TestViews.draw(pie, 400, 300);

        // The rings share the 75 px between the hole and the edge, 5 px apart: 115-150 and 75-110.
        assertEquals(0xffff0000, b.getPixel(200, 18));
        // y 58 is 92 px above the centre, in the inner 75-110 band; y 18, 132 px out, is in the
        // outer 115-150 band. The two bands are 35 px each, plus the 5 px gap, which makes 75.
        assertEquals(0xff0000ff, b.getPixel(200, 58));
        // The hole stays white inside both rings.
        assertEquals(0xffffffff, b.getPixel(200, 150));
    }
}
