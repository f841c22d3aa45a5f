/* Stand-in for MPAndroidChart 2.1 (not served): the base of the charts: data, description,
 * legend, highlights chosen by touch or by code, and a marker drawn at the highlight. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected String mDescription = "Description";
    protected String mNoDataText = "No chart data available.";
    protected String mNoDataTextDescription;
    protected boolean mHighlightEnabled = true;
    protected boolean mTouchEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected Legend mLegend = new Legend();
    protected ChartAnimator mAnimator = new ChartAnimator();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected OnChartValueSelectedListener mSelectionListener;
    protected MarkerView mMarkerView;
    protected Highlight[] mIndicesToHighlight;
    protected Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12f));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Recomputes the data's sums after its sets changed.
     */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    /**
     * Only stored: this stub never draws the description, while MPAndroidChart draws it in the
     * chart's lower right corner.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Only stored: nothing flings in this stub, unlike MPAndroidChart, where this slows the
     * chart's fling after a drag.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    /**
     * This stub never draws the legend, unlike MPAndroidChart, which draws it by default.
     */
    public Legend getLegend() {
        return mLegend;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public String getXValue(int index) {
        if (mData == null || index < 0 || index >= mData.getXValCount()) {
            return null;
        }
        return mData.getXVals().get(index);
    }

    public float getXChartMax() {
        return mData == null ? 0 : mData.getXValCount() - 1;
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    protected Entry getEntryForHighlight(Highlight h) {
        DataSet<? extends Entry> set = mData == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        return set == null ? null : set.getEntryForXIndex(h.getXIndex());
    }

    /**
     * Highlights the value at that x index of that set; the listener hears of it. An index with no
     * value clears the highlight without telling the listener.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        Highlight h = new Highlight(xIndex, dataSetIndex);
        Entry e = getEntryForHighlight(h);
        if (e == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{h};
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(e, dataSetIndex, h);
            }
        }
        invalidate();
    }

    /**
     * Replaces the highlights (null clears them); the listener is not told.
     */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /**
     * The value under a touch point, or null; charts without touch selection keep null.
     */
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        return null;
    }

    protected boolean isHighlightPerDragEnabled() {
        return false;
    }

    /**
     * A touch selects the value under it, or nothing; a drag keeps selecting when allowed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches only select values here; unlike MPAndroidChart, they never pan, zoom or fling
        // the chart.
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && isHighlightPerDragEnabled())) {
            Highlight h = mHighlightEnabled ? getHighlightByTouchPoint(event.getX(), event.getY()) : null;
            Entry e = h == null ? null : getEntryForHighlight(h);
            if (e != null) {
                mIndicesToHighlight = new Highlight[]{h};
                if (mSelectionListener != null) {
                    mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                mIndicesToHighlight = null;
                if (mSelectionListener != null) {
                    mSelectionListener.onNothingSelected();
                }
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            if (mNoDataTextDescription != null) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + mInfoPaint.getTextSize() * 1.5f, mInfoPaint);
            }
            return;
        }
        drawChart(canvas);
        drawMarkers(canvas);
    }

    protected abstract void drawChart(Canvas canvas);

    /**
     * Pixel position of a highlighted value, or null where no marker goes.
     */
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return null;
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = getEntryForHighlight(h);
            float[] pos = e == null ? null : getMarkerPosition(e, h);
            if (pos == null) {
                continue;
            }
            mMarkerView.refreshContent(e, h);
            mMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            canvas.save();
            canvas.translate(pos[0] + mMarkerView.getXOffset(), pos[1] + mMarkerView.getYOffset());
            mMarkerView.draw(canvas);
            canvas.restore();
        }
    }
}
