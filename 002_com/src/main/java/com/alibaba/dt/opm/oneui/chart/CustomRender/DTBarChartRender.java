/*
 * Replaces the bar chart's highlight drawing. A selected bar is marked by a narrow rectangle that
 * runs from the top of the content area down to the bar's bottom edge, and an arrow can be drawn
 * beside it. For each highlight, drawHighlighted first drops data sets and x indexes it cannot
 * use. It then works out the grouped x position and lets prepareBarHighlight fill mBarRect in
 * pixels. Finally it narrows that rectangle in one of two ways, depending on whether the number of
 * data sets is odd or even, before drawing.
 */
package com.alibaba.dt.opm.oneui.chart.CustomRender;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 自定义柱形图渲染
 */
public class DTBarChartRender extends BarChartRenderer {
    private BarChart mChart;
    public DTBarChartRender(BarChart chart, ChartAnimator animator,
                            ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mChart = chart;
        // These paint settings are only a starting point, because drawHighlighted replaces the
        // color and alpha with each data set's own highlight color and alpha.
        mHighlightPaint.setStrokeWidth(1.0f);
        mHighlightPaint.setColor(Color.rgb(153, 153, 153));
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        int setCount = mChart.getBarData().getDataSetCount();
        for (int i = 0; i < indices.length; i++) {

            Highlight h = indices[i];
            int index = h.getXIndex();

            int dataSetIndex = h.getDataSetIndex();
            BarDataSet set = mChart.getBarData().getDataSetByIndex(dataSetIndex);

            if (set == null || !set.isHighlightEnabled())
                continue;

            final float barspaceHalf = set.getBarSpace() / 2f;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());

            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());

            // Skips x indexes beyond the part of the x range the animation has revealed, divided
            // among the data sets. For example, with xChartMax 12, phaseX 0.5 and 2 sets, every
            // index from 3 up is skipped.
            if (index < 0 || (float) index >= mChart.getXChartMax() * mAnimator.getPhaseX() / setCount)
                continue;

            BarEntry e = set.getEntryForXIndex(index);

            // The returned entry is used only when its x index equals the highlighted one.
            if (e == null || e.getXIndex() != index)
                continue;
            // For example, with index 2, 3 sets and group space 0.8, x is 6 + 1 + 0.4 + 1.6 = 9.0.
            // The term setCount / 2 is integer division, so it adds 1 here, not 1.5.
            float groupspace = mChart.getBarData().getGroupSpace();

            // A stack index of 0 or more marks one segment of a stacked bar, whose value range
            // comes from the highlight rather than from the entry.
            boolean isStack = h.getStackIndex() < 0 ? false : true;

            // calculate the correct x-position
            float x = (float) index * setCount + setCount / 2 + groupspace / 2 + (float) index * groupspace;
            float y1;
            float y2;
            // A stacked highlight spans its segment range, with only the upper end scaled by the Y
            // animation phase. A plain bar spans from its value down to zero.
            if (isStack) {
                y1 = h.getRange().from;
                y2 = h.getRange().to * mAnimator.getPhaseY();
            } else {
                y1 = e.getVal();
                y2 = 0.f;
            }

            // Fills mBarRect with the pixel rectangle of the bar between y1 and y2, using the axis
            // transformer.
            prepareBarHighlight(x, y1, y2, barspaceHalf, trans);

            RectF highLightBar = new RectF();
            float offsize = mBarRect.width();
            // With an odd set count, the rectangle shrinks to a 4px band around the bar's centre
            // (left 100, right 140 gives 118 to 122). With an even count, it becomes a 4px band on
            // the bar's left edge (98 to 102).
            if(setCount % 2 != 0){
                highLightBar.set(mBarRect.left + offsize / 2 - 2, mViewPortHandler.contentTop(), mBarRect.right  - offsize / 2 + 2, mBarRect.bottom);
            }else{
                highLightBar.set(mBarRect.left - 2, mViewPortHandler.contentTop(), mBarRect.right - offsize + 2, mBarRect.bottom);
            }
            c.drawRect(highLightBar, mHighlightPaint);

            if (mChart.isDrawHighlightArrowEnabled()) {

                // The arrow is drawn fully opaque, whatever the set's highlight alpha is.
                mHighlightPaint.setAlpha(255);

                // distance between highlight arrow and bar
                final float offsetY = mAnimator.getPhaseY() * 0.07f;

                final float[] values = new float[9];
                trans.getPixelToValueMatrix().getValues(values);
                // Takes the ratio of the y scale to the x scale, so an arrow height given in value
                // units looks in proportion to its width once drawn.
                final float yToXRatio = Math.abs(values[Matrix.MSCALE_Y] / values[Matrix.MSCALE_X]);

                final float arrowWidth = set.getBarSpace() / 2f;
                final float arrowHeight = arrowWidth * yToXRatio;

                // Builds a triangle in value coordinates with its tip at x + 0.4, just above y1,
                // opening to the right. pathValueToPixel then converts it to screen pixels.
                Path arrow = new Path();
                arrow.moveTo(x + 0.4f, y1 + offsetY);
                arrow.lineTo(x + 0.4f + arrowWidth, y1 + offsetY - arrowHeight);
                arrow.lineTo(x + 0.4f + arrowWidth, y1 + offsetY + arrowHeight);

                trans.pathValueToPixel(arrow);

                c.drawPath(arrow, mHighlightPaint);
            }
        }
    }
}
