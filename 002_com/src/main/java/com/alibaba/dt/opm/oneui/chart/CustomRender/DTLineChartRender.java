package com.alibaba.dt.opm.oneui.chart.CustomRender;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.opm.oneui.chart.util.Interpolation;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * 自定义折线图渲染: cubic lines go through the monotone interpolation of oneui's Interpolation,
 * so a curve never overshoots its points; a circle is drawn only where its colour is not
 * transparent (DTLineChart colours the selected point only), as a ring around a white hole of
 * the inner circle size.
 */
public class DTLineChartRender extends LineChartRenderer {

    /**
     * Radius of the hole, in dp.
     */
    private float mInnerCircleSize = 2f;

    public DTLineChartRender(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setInnerCircleSize(float size) {
        mInnerCircleSize = size;
    }

    public float getInnerCircleSize() {
        return mInnerCircleSize;
    }

    @Override
    protected void drawCubic(Canvas c, LineDataSet dataSet) {
        List<Entry> entries = dataSet.getYVals();
        float[][] points = new float[entries.size()][2];
        for (int i = 0; i < entries.size(); i++) {
            points[i][0] = entries.get(i).getXIndex();
            points[i][1] = entries.get(i).getVal() * mAnimator.getPhaseY();
        }
        Path path = Interpolation.getPath(points, mChart, dataSet);
        c.drawPath(path, mRenderPaint);
    }

    @Override
    protected void drawCircles(Canvas c) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (LineDataSet set : mChart.getLineData().getDataSets()) {
            float[] points = getPixelPoints(set);
            for (int i = 0; i < points.length / 2; i++) {
                int color = set.getCircleColor(i);
                if (color == Color.TRANSPARENT) {
                    continue;
                }
                paint.setColor(color);
                c.drawCircle(points[i * 2], points[i * 2 + 1], dp(set.getCircleSize()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    c.drawCircle(points[i * 2], points[i * 2 + 1], dp(mInnerCircleSize), mCirclePaintInner);
                }
            }
        }
    }
}
