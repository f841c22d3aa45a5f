/* Stand-in for MPAndroidChart 2.1 (not served): a bar chart; each x index holds a group of one
 * bar per set. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawHighlightArrow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public BarData getBarData() {
        return mData;
    }

    /**
     * Only stored: the field is private and nothing here reads it, so no bar shadow is drawn,
     * unlike MPAndroidChart, where it draws a shadow behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * Only stored and never read here, unlike MPAndroidChart, where it puts value labels above the
     * bars or inside their tops.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawHighlightArrowEnabled() {
        return mDrawHighlightArrow;
    }

    @Override
    public float getXChartMin() {
        return -0.5f;
    }

    @Override
    public float getXChartMax() {
        if (mData == null) {
            return 0;
        }
        return mData.getXValCount() * (mData.getDataSetCount() + mData.getGroupSpace()) - 0.5f;
    }

    /**
     * Labels sit under the middle of their group.
     */
    @Override
    protected float getXLabelPosition(int xIndex) {
        float[] point = new float[]{BarChartRenderer.getBarCenter(mData, xIndex, 0) + (mData.getDataSetCount() - 1) / 2f, 0};
        mLeftAxisTransformer.pointValuesToPixel(point);
        return point[0];
    }

    /**
     * The bar whose slot holds the touch.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float[] value = new float[]{x, y};
        mLeftAxisTransformer.pixelsToValue(value);
        for (int i = 0; i < mData.getXValCount(); i++) {
            for (int j = 0; j < mData.getDataSetCount(); j++) {
                if (Math.abs(value[0] - BarChartRenderer.getBarCenter(mData, i, j)) <= 0.5f) {
                    return new Highlight(i, j);
                }
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        float[] point = new float[]{BarChartRenderer.getBarCenter(mData, h.getXIndex(), h.getDataSetIndex()), e.getVal()};
        mLeftAxisTransformer.pointValuesToPixel(point);
        return point;
    }
}
