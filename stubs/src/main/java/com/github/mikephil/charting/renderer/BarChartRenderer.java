/* Stand-in for MPAndroidChart 2.1 (not served): draws bars. Bar j of x index i is centred on
 * i * (setCount + groupSpace) + j + groupSpace / 2 and is one unit wide less its bar space. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Every set and entry is drawn, hidden or not, with no bar shadow and no phaseX; the library skips
 * sets that are hidden or empty and cuts entries by phaseX.
 */
public class BarChartRenderer extends DataRenderer {
    protected BarChart mChart;
    protected RectF mBarRect = new RectF();

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    public static float getBarCenter(BarData data, int xIndex, int dataSetIndex) {
        int setCount = data.getDataSetCount();
        return xIndex * (setCount + data.getGroupSpace()) + dataSetIndex + data.getGroupSpace() / 2f;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        for (int j = 0; j < data.getDataSetCount(); j++) {
            BarDataSet set = data.getDataSetByIndex(j);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (BarEntry e : set.getYVals()) {
                prepareBarHighlight(getBarCenter(data, e.getXIndex(), j), e.getVal() * mAnimator.getPhaseY(), 0f,
                        set.getBarSpace() / 2f, trans);
                mRenderPaint.setColor(set.getColor(e.getXIndex()));
                c.drawRect(mBarRect, mRenderPaint);
            }
        }
    }

    /**
     * Draws the highlighted bars again in the highlight colour.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        for (Highlight h : indices) {
            BarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            BarEntry e = set == null ? null : set.getEntryForXIndex(h.getXIndex());
            if (e == null) {
                continue;
            }
            prepareBarHighlight(getBarCenter(data, h.getXIndex(), h.getDataSetIndex()), e.getVal(), 0f,
                    set.getBarSpace() / 2f, mChart.getTransformer(set.getAxisDependency()));
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            c.drawRect(mBarRect, mHighlightPaint);
        }
    }

    /**
     * Sets mBarRect to the pixels of the bar centred on x, from y1 to y2.
     */
    protected void prepareBarHighlight(float x, float y1, float y2, float barspaceHalf, Transformer trans) {
        mBarRect.set(x - 0.5f + barspaceHalf, Math.max(y1, y2), x + 0.5f - barspaceHalf, Math.min(y1, y2));
        trans.rectValueToPixel(mBarRect);
    }
}
