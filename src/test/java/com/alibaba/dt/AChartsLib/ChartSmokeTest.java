package com.alibaba.dt.AChartsLib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.*;
import com.alibaba.dt.AChartsLib.chartData.dataSets.*;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.charts.PolarChartBase;
import com.alibaba.dt.AChartsLib.charts.AxisChart.CombinedChart;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;
import com.alibaba.dt.AChartsLib.config.PieChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ChartSmokeTest {
    static Bitmap draw(Chart chart, String name) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(b);
        chart.draw(cv);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); } catch (Exception e) { throw new RuntimeException(e); }
        return b;
    }
    static List<AxisXDataSet> x() { List<AxisXDataSet> x = new ArrayList<>(); x.add(new AxisXDataSet(Arrays.asList("a", "b", "c", "d"))); return x; }
    static RectAxisChartDataSet set(int color, String style, Float... v) { RectAxisChartDataSet s = new RectAxisChartDataSet(new ArrayList<>(Arrays.asList(v))); s.setDataColor(color); s.setStyleType(style); s.setSetName(style + color); return s; }

    @Test
    public void all() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // horizontal bars
        CombinedChart chart = new CombinedChart(a);
        chart.setBarOriention(BarChartStrategy.BarChartDirection.HORIZONTAL);
        List<ChartData> t = new ArrayList<>();
        t.add(new BarChartData(x(), Arrays.asList(set(0xffff0000, "bar", 1f, 5f, 3f, 2f), set(0xff00ff00, "bar", 2f, 1f, 4f, 3f))));
        chart.setChartData(new CombinedChartData(t));
        draw(chart, "hbar");
        // stacked
        chart = new CombinedChart(a);
        t = new ArrayList<>();
        List<BarChartData> st = new ArrayList<>();
        st.add(new BarChartData(x(), Arrays.asList(set(0xffff0000, "bar", 1f, 5f, 3f, 2f), set(0xff00ff00, "bar", 2f, 1f, 4f, 3f))));
        t.add(new StackedBarChartData(st));
        chart.setChartData(new CombinedChartData(t));
        draw(chart, "stacked");
        // lines shadow + touch
        chart = new CombinedChart(a);
        ((LineChartConfig) chart.getChartConfig()).isLineShadow = true;
        chart.getChartConfig().isInterceptParentTouch = true;
        t = new ArrayList<>();
        t.add(new LineChartData(x(), Arrays.asList(set(0xffff0000, "line", 1f, 5f, 3f, 2f), set(0xff0000ff, "line", 2f, 1f, 4f, 3f))));
        chart.setChartData(new CombinedChartData(t));
        draw(chart, "line");
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 150, 0));
        draw(chart, "linetouch");
        // cubic combined with bars on right axis
        chart = new CombinedChart(a);
        ((LineChartConfig) chart.getChartConfig()).isCubic = true;
        t = new ArrayList<>();
        RectAxisChartDataSet r = set(0xff00ff00, "bar", 200f, 100f, 400f, 300f); r.setAxisYIndex(AxisDecorator.YAxisLocation.RIGHT);
        t.add(new BarChartData(x(), Arrays.asList(r)));
        t.add(new LineChartData(x(), Arrays.asList(set(0xffff0000, "line", 1f, 5f, 3f, 2f))));
        chart.setChartData(new CombinedChartData(t));
        draw(chart, "combined");
        // pie
        PolarChartBase pie = new PolarChartBase(a);
        ((PieChartConfig) pie.getChartConfig()).innerRadiusPercent = 0.5f;
        List<PolarYDataSet> p = new ArrayList<>();
        p.add(new PolarYDataSet(Arrays.asList(1f, 1f, 2f), new int[]{0xffff0000, 0xff00ff00, 0xff0000ff}));
        pie.setChartData(new PolarChartData(Arrays.asList("a", "b", "c"), p));
        draw(pie, "pie");
    }
}
