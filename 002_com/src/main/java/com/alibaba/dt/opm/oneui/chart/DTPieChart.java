/*
 * Wraps a DTPieChartView, inflated from pie_chart_layout, and passes targets, colors, ring width
 * and gap size through to it. Sizes given to the setters are multiplied by the display density
 * before they are passed on. The class registers itself as the view's update listener and passes
 * each animation frame, together with itself, to an optional outer listener.
 */
package com.alibaba.dt.opm.oneui.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.dt.opm.oneui.R;
import com.alibaba.dt.opm.oneui.chart.customView.CustomViewGroup;
import com.alibaba.dt.opm.oneui.chart.customView.DTPieChartView;

import java.util.List;

public class DTPieChart extends CustomViewGroup implements DTPieChartView.OnPieChartUpdateListener {

    private DTPieChartView mCircleBar;

    private OnPieChartUpdateListener mPieChartUpdateListener;

    public DTPieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DTPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart(context, attrs, defStyleAttr);
    }

    private void initChart(Context context, AttributeSet attrs, int defStyleAttr) {

        //init root view
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.DTCircleProgress);
        // The initial ring width comes from dtProgressRingWidth, defaulting to 6. This value is
        // passed on as it is, without the density scaling the setters apply.
        float mTypedArrayDimension = mTypedArray.getDimension(R.styleable.DTCircleProgress_dtProgressRingWidth, 6f);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching, then added as this group's only child from this method.
        View pieChartContainer = inflater.inflate(R.layout.pie_chart_layout, this, false);
        mCircleBar = (DTPieChartView) pieChartContainer.findViewById(R.id.circleProgressBar);
        mCircleBar.setBarWidth(mTypedArrayDimension);
        mCircleBar.setPieChartUpdateListener(this);
        addView(pieChartContainer);

        // The attribute array is recycled only after the width has been read from it.
        mTypedArray.recycle();
    }

    public DTPieChartView getPieChartView() {
        return mCircleBar;
    }

    /**
     * Hands the list straight to the view's setTargetProgess.
     */
    public void setAutoTargetProgressList(List<Float> targetProgress) {
        mCircleBar.setTargetProgess(targetProgress);
    }

    public void setPieChartUpdateListener(OnPieChartUpdateListener listener) {
        this.mPieChartUpdateListener = listener;
    }

    /**
     * 设置每个模块的的颜色
     *
     * @param circleBarColor
     */
    public void setCircleColorList(List<Integer> circleBarColor) {
        mCircleBar.setBarColorArray(circleBarColor);
    }

    /**
     * 设置饼状图线的粗细
     *
     * @param size
     */
    public void setCircleBarWidth(float size) {
        // Converts the size with the display density, so 4 at density 2.0 becomes 8px.
        float currentDensity = getWindowDensity();
        float pxValue = size * currentDensity;
        mCircleBar.setBarWidth(pxValue);
    }

    /**
     * 设置模块间gap的大小
     *
     * @param size
     */
    public void setCircleGapSize(float size) {
        float currentDensity = getWindowDensity();
        float pxValue = size * currentDensity;
        // The gap size is scaled by density in the same way as the bar width.
        mCircleBar.setContourSize(pxValue);
    }

    private float getWindowDensity() {
        // Reads the default display's metrics through WindowManager on every call.
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        return dm.density;
    }

    @Override
    public void onUpdate(ValueAnimator animation) {
        // With no outer listener set, animation frames are dropped here.
        if (mPieChartUpdateListener != null) {
            mPieChartUpdateListener.onUpdate(animation, this);
        }
    }

    public interface OnPieChartUpdateListener {
        public void onUpdate(ValueAnimator animation, DTPieChart pieChart);
    }
}
