/* Stand-in for MPAndroidChart 2.1 (not served): a pie or ring; each value of the first set takes
 * its share of the circle, from the rotation angle, clockwise. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = true;
    private boolean mHoleTransparent = false;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mDrawSliceText = true;
    private Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /**
     * A transparent hole shows what lies behind the chart; otherwise it is white.
     */
    public void setHoleColorTransparent(boolean enabled) {
        mHoleTransparent = enabled;
    }

    /**
     * Percent of the radius.
     */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /**
     * Stored but never read here, unlike MPAndroidChart, where dragging on the chart rotates it
     * when this is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    /**
     * Degrees a value takes of the full circle.
     */
    public float getSliceAngle(float value) {
        float sum = mData.getYValueSum();
        return sum == 0 ? 0 : Math.abs(value) / sum * 360f;
    }

    /**
     * Only the slices and the hole are drawn here. MPAndroidChart also draws the translucent
     * circle around the hole, the centre text and the slice labels, so those settings have no
     * effect in this stub.
     */
    @Override
    protected void drawChart(Canvas c) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float hole = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        RectF outer = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        RectF inner = new RectF(cx - hole, cy - hole, cx + hole, cy + hole);
        float angle = mRotationAngle;
        PieDataSet set = mData.getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getYVals().get(i);
            float sweep = getSliceAngle(e.getVal()) * mAnimator.getPhaseY();
            float space = Math.min(set.getSliceSpace(), sweep);
            Path slice = new Path();
            slice.arcTo(outer, angle + space / 2f, sweep - space);
            if (hole > 0) {
                slice.arcTo(inner, angle + sweep - space / 2f, -(sweep - space));
            } else {
                slice.lineTo(cx, cy);
            }
            slice.close();
            mSlicePaint.setColor(set.getColor(i));
            c.drawPath(slice, mSlicePaint);
            angle += sweep;
        }
        if (hole > 0 && !mHoleTransparent) {
            mSlicePaint.setColor(Color.WHITE);
            c.drawCircle(cx, cy, hole, mSlicePaint);
        }
    }
}
