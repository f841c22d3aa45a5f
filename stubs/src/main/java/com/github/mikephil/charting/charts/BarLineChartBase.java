/* Stand-in for MPAndroidChart 2.1 (not served): charts on an x axis and y axes: lays out the
 * content rectangle, draws grid, labels and the renderer's data. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected DataRenderer mRenderer;
    protected boolean mDrawGridBackground = true;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom = false;
    protected int mMaxVisibleCount = 100;
    protected boolean mHighlightPerDrag = true;
    private Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mGridPaint = new Paint();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mXAxis = new XAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
    }

    /**
     * Only stored and never read here, so no grid background is filled, unlike MPAndroidChart,
     * which fills one by default.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * Here this only gates highlight-per-drag: this stub never moves the content, while
     * MPAndroidChart lets the user drag the chart.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * Only stored: this stub never scales the chart, unlike MPAndroidChart, where this enables
     * zoom gestures.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /**
     * Only stored and never read here, unlike MPAndroidChart, where it makes pinch zoom scale both
     * axes together.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /**
     * Only stored and never read here, unlike MPAndroidChart, which stops drawing value labels
     * when more entries than this are visible.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    @Override
    protected boolean isHighlightPerDragEnabled() {
        return mHighlightPerDrag && mDragEnabled;
    }

    public float getXChartMin() {
        return 0;
    }

    /**
     * {min, max} of the left axis for the current data.
     */
    public float[] getYRange() {
        return mAxisLeft.calculateRange(mData.getYMin(), mData.getYMax());
    }

    @Override
    protected void drawChart(Canvas c) {
        float[] range = getYRange();
        int count = mAxisLeft.getLabelCount();
        String[] yLabels = new String[count];
        float labelWidth = 0;
        mAxisPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        for (int i = 0; i < count; i++) {
            // Only the left axis gets labels, grid and line here. The right axis, which
            // MPAndroidChart draws by default, is never drawn, and its transformer reuses the left
            // axis's y range.
            yLabels[i] = mAxisLeft.getFormattedLabel(range[0] + (range[1] - range[0]) * i / (count - 1));
            labelWidth = Math.max(labelWidth, mAxisPaint.measureText(yLabels[i]));
        }
        boolean leftLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        mAxisPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xTextHeight = mXAxis.isEnabled() ? mAxisPaint.getFontSpacing() : 0;
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(dp(8) + (leftLabels ? labelWidth + dp(4) : 0), dp(8) + xTextHeight / 2, dp(8), dp(8) + xTextHeight);
        mLeftAxisTransformer.prepareMatrix(getXChartMin(), getXChartMax(), range[0], range[1]);
        mRightAxisTransformer.prepareMatrix(getXChartMin(), getXChartMax(), range[0], range[1]);

        float left = mViewPortHandler.contentLeft();
        float right = mViewPortHandler.contentRight();
        float top = mViewPortHandler.contentTop();
        float bottom = mViewPortHandler.contentBottom();
        mGridPaint.setStrokeWidth(dp(0.5f));
        for (int i = 0; i < count; i++) {
            float y = bottom - (bottom - top) * i / (count - 1);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mGridPaint.setColor(mAxisLeft.getGridColor());
                c.drawLine(left, y, right, y, mGridPaint);
            }
            if (leftLabels) {
                mAxisPaint.setTextSize(dp(mAxisLeft.getTextSize()));
                mAxisPaint.setColor(mAxisLeft.getTextColor());
                mAxisPaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(yLabels[i], left - dp(4), y + dp(mAxisLeft.getYOffset()), mAxisPaint);
            }
        }
        mGridPaint.setColor(mAxisLeft.getGridColor());
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            c.drawLine(left, top, left, bottom, mGridPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            c.drawLine(left, bottom, right, bottom, mGridPaint);
        }

        c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(c);
        if (mIndicesToHighlight != null) {
            mRenderer.drawHighlighted(c, mIndicesToHighlight);
        }
        c.restore();

        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisPaint.setTextSize(dp(mXAxis.getTextSize()));
            mAxisPaint.setColor(mXAxis.getTextColor());
            mAxisPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < mData.getXValCount(); i += mXAxis.getLabelsToSkip() + 1) {
                c.drawText(mData.getXVals().get(i), getXLabelPosition(i), bottom + xTextHeight, mAxisPaint);
            }
        }
    }

    /**
     * Pixel x of the label of an x index.
     */
    protected float getXLabelPosition(int xIndex) {
        float[] point = new float[]{xIndex, 0};
        mLeftAxisTransformer.pointValuesToPixel(point);
        return point[0];
    }

    /**
     * The x index nearest the touch, and of the sets with a value there the one nearest in y.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float[] value = new float[]{x, y};
        mLeftAxisTransformer.pixelsToValue(value);
        int xIndex = Math.round(value[0]);
        if (xIndex < 0 || xIndex >= mData.getXValCount()) {
            return null;
        }
        int best = -1;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            Entry e = mData.getDataSetByIndex(i).getEntryForXIndex(xIndex);
            if (e != null && Math.abs(e.getVal() - value[1]) < distance) {
                distance = Math.abs(e.getVal() - value[1]);
                best = i;
            }
        }
        return best < 0 ? null : new Highlight(xIndex, best);
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        float[] point = new float[]{e.getXIndex(), e.getVal()};
        getTransformer(mData.getDataSetByIndex(h.getDataSetIndex()).getAxisDependency()).pointValuesToPixel(point);
        return point;
    }
}
