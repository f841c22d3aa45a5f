/* Stand-in for MPAndroidChart 2.1 (not served): a line's style, its circles and highlight line. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private boolean mDrawCubic = false;
    private float mLineWidth = 1f;
    private boolean mDrawCircleHole = true;
    private float mCircleSize = 4f;
    private List<Integer> mCircleColors = new ArrayList<>();
    private boolean mDrawHorizontalHighlight = true;
    private float mHighlightLineWidth = 0.5f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        mCircleColors.add(Color.rgb(140, 234, 255));
    }

    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return mDrawCubic;
    }

    /**
     * Stored as given here, while MPAndroidChart clamps the width to 0.2 to 10 dp and converts it
     * to pixels.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    /**
     * Radius in dp.
     */
    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setCircleColors(int[] colors) {
        mCircleColors = new ArrayList<>();
        for (int color : colors) {
            mCircleColors.add(color);
        }
    }

    public void setCircleColors(List<Integer> colors) {
        mCircleColors = colors;
    }

    public List<Integer> getCircleColors() {
        return mCircleColors;
    }

    public int getCircleColor(int index) {
        return mCircleColors.get(index % mCircleColors.size());
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlight = enabled;
    }

    public boolean isHorizontalHighlightIndicatorEnabled() {
        return mDrawHorizontalHighlight;
    }

    /**
     * Width in dp.
     */
    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }

    public float getHighlightLineWidth() {
        return mHighlightLineWidth;
    }
}
