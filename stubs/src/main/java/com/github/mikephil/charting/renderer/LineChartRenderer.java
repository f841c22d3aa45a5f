/* Stand-in for MPAndroidChart 2.1 (not served): draws lines (straight; cubic sets too, unless a
 * subclass draws them), their circles and the highlight lines. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChartRenderer extends DataRenderer {
    protected LineChart mChart;
    protected Paint mCirclePaintInner;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setColor(Color.WHITE);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
    }

    protected float dp(float value) {
        return value * mChart.getResources().getDisplayMetrics().density;
    }

    /**
     * Skips only empty sets and draws neither a filled area nor dashed lines; the library also
     * skips sets that are not visible and draws both when the set asks.
     */
    @Override
    public void drawData(Canvas c) {
        for (LineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            if (set.isDrawCubicEnabled()) {
                drawCubic(c, set);
            } else {
                drawLinear(c, set);
            }
        }
        drawCircles(c);
    }

    /**
     * Pixel positions of a set's entries, as x,y pairs.
     */
    protected float[] getPixelPoints(LineDataSet set) {
        List<Entry> entries = set.getYVals();
        float[] points = new float[entries.size() * 2];
        for (int i = 0; i < entries.size(); i++) {
            points[i * 2] = entries.get(i).getXIndex();
            points[i * 2 + 1] = entries.get(i).getVal() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(points);
        return points;
    }

    /**
     * Draws straight segments, unlike the library, which joins the points with cubic curves shaped
     * by the set's cubic intensity.
     */
    protected void drawCubic(Canvas c, LineDataSet set) {
        drawLinear(c, set);
    }

    protected void drawLinear(Canvas c, LineDataSet set) {
        float[] points = getPixelPoints(set);
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        c.drawPath(path, mRenderPaint);
    }

    /**
     * A circle on each entry in its circle colour, with a white hole when the set asks for one.
     */
    protected void drawCircles(Canvas c) {
        // Circles go on every set, even hidden ones or ones whose circles are turned off; the
        // library skips both.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (LineDataSet set : mChart.getLineData().getDataSets()) {
            float[] points = getPixelPoints(set);
            for (int i = 0; i < points.length / 2; i++) {
                paint.setColor(set.getCircleColor(i));
                c.drawCircle(points[i * 2], points[i * 2 + 1], dp(set.getCircleSize()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    c.drawCircle(points[i * 2], points[i * 2 + 1], dp(set.getCircleSize()) / 2f, mCirclePaintInner);
                }
            }
        }
    }

    /**
     * A vertical line through each highlighted value, and a horizontal one when the set asks.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        for (Highlight h : indices) {
            LineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null ? null : set.getEntryForXIndex(h.getXIndex());
            if (e == null) {
                continue;
            }
            float[] point = new float[]{e.getXIndex(), e.getVal() * mAnimator.getPhaseY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(point);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
            c.drawLine(point[0], mViewPortHandler.contentTop(), point[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), point[1], mViewPortHandler.contentRight(), point[1], mHighlightPaint);
            }
        }
    }
}
