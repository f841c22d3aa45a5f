/*
 * Wraps a CustomLineChart and a "no data" placeholder in one view group, and shows only one of
 * them at a time. initChart builds both children and sets up the axes, the custom renderer, the
 * marker and the selection callback. updateChartData chooses which child to show, sets the left
 * axis range from CalculateChartMinAndMax, and on the first non-empty load highlights the last
 * point of the shortest set. Each selection recolors the point circles so only the chosen x index
 * stays visible and remembers that index. Every touch-up then calls onNothingSelected, which
 * highlights the remembered index again, and both events are passed on to an optional outer
 * listener.
 */
package com.alibaba.dt.opm.oneui.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dt.opm.oneui.R;
import com.alibaba.dt.opm.oneui.chart.CustomRender.DTLineChartRender;
import com.alibaba.dt.opm.oneui.chart.customView.ChartMarkerView;
import com.alibaba.dt.opm.oneui.chart.customView.CustomLineChart;
import com.alibaba.dt.opm.oneui.chart.customView.CustomViewGroup;
import com.alibaba.dt.opm.oneui.chart.data.DTLineData;
import com.alibaba.dt.opm.oneui.chart.util.CalculateChartMinAndMax;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统级折线图
 */
public class DTLineChart extends CustomViewGroup
        implements com.github.mikephil.charting.listener.OnChartValueSelectedListener {

    private ArrayList<LineDataSet> dataSets;
    private CustomLineChart mChart;
    private final Rect mTmpContainerRect = new Rect();
    private final Rect mTmpChildRect = new Rect();

    /**
     * The outer listener is optional; while it is null, selection events are handled here and not
     * passed on.
     */
    private OnChartValueSelectedListener mValueSelectedListener = null;
    /**
     * Holds the x index most recently selected, starting at 0. onNothingSelected uses it to
     * restore the highlight.
     */
    private int mLastSelectedIndex = 0;
    /**
     * Stays true until the first load with data sets, so the automatic highlight happens only
     * once.
     */
    private boolean isInitModel = true;

    private View noDataView;
    private ArrayList<LineDataSet> mSelectedCircleArray = new ArrayList<LineDataSet>();
    private int mLeftWidth;
    private int mRightWidth;

    public DTLineChart(Context context) {
        super(context);
        initChart();
    }

    public DTLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    public DTLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 生成图形
     */
    protected void initChart() {

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        dataSets = new ArrayList<LineDataSet>();

        // initialize linechart
        mChart = new CustomLineChart(mContext);
        mChart.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView(mChart);

        // Inflated without attaching and then added by hand, hidden until empty data arrives.
        // Being clickable, it takes touches while shown so they do not reach the chart.
        noDataView = LayoutInflater.from(mContext).inflate(R.layout.chart_no_data, this, false);
        noDataView.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        noDataView.setVisibility(View.GONE);
        noDataView.setClickable(true);
        noDataView.setFocusable(true);
        addView(noDataView);

        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("No Data");

        // enable touch, dragging and highlighting; scaling is disabled
        mChart.setHighlightEnabled(true);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);

        mChart.setPinchZoom(false);

        //y right
        mChart.getAxisRight().setEnabled(false);

        //y left
        mChart.getAxisLeft().setEnabled(true);


        //x
        mChart.getXAxis().setEnabled(true);
        XAxis mXA = mChart.getXAxis();
        mXA.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXA.setTextColor(Color.rgb(153, 153, 153));

        mXA.setDrawAxisLine(true);

        mXA.setDrawGridLines(false);


        //left y
        YAxis mLYA = mChart.getAxisLeft();
        mLYA.setGridColor(Color.rgb(236, 236, 236));
        mLYA.setDrawLabels(true);
        // 必须设置Y轴刻度字体颜色
        mLYA.setTextColor(Color.rgb(153, 153, 153));
        mLYA.setDrawAxisLine(true);
        mLYA.setDrawGridLines(true);

        mLYA.setLabelCount(5, true);
        mLYA.setSpaceTop(20f);
        mLYA.setSpaceBottom(200f);
        mLYA.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mLYA.setYOffset(-5);

        mLYA.setValueFormatter(new ChartYAxisValueFormater());

        mChart.getLegend().setEnabled(false);
        mChart.setHighlightPerDragEnabled(true);

        // Installs the custom line renderer with an inner circle size of 4.
        DTLineChartRender lineChartRender = new DTLineChartRender(mChart, mChart.getAnimator(), mChart.getViewPortHandler());
        lineChartRender.setInnerCircleSize(4f);
        mChart.setRenderer(lineChartRender);

        // Selection callbacks come to this view first; it restyles the circles and then forwards
        // them.
        mChart.setOnChartValueSelectedListener(this);

        ChartMarkerView chartMarkerView = new ChartMarkerView(mContext, R.layout.chart_marker_view, mChart);
        mChart.setMarkerView(chartMarkerView);
    }

    /**
     * 根据数据，设置l图表显示的最大和最小值
     *
     * @param newData
     */
    protected void updateChartDisplayMin2Max(DTLineData newData) {
        YAxis mLYA = mChart.getAxisLeft();
        // Turning off start-at-zero lets the computed minimum (element 0) sit above zero, with
        // element 1 as the maximum.
        mLYA.setStartAtZero(false);
        List<Float> rangeList = CalculateChartMinAndMax.calculateLineChartMinAndMax(newData);
        mLYA.setAxisMinValue(rangeList.get(0));
        mLYA.setAxisMaxValue(rangeList.get(1));
    }

    /**
     * 设置选择单个点的监听事件
     *
     * @param listener
     */
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        this.mValueSelectedListener = listener;
    }

    /**
     * 设置数据刷新图表
     *
     * @param newData
     */
    public void updateChartData(DTLineData newData) {
        // A null or empty data set list shows the placeholder. newData itself must not be null.
        if (newData.getDataSets() == null || newData.getDataSets().size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
            updateChartDisplayMin2Max(newData);
            mChart.setData(newData);

            mChart.getXAxis().setTextSize(newData.getFontSize());

            mChart.getXAxis().setLabelsToSkip(newData.getOverStep());
            // The chart recalculates from the new data before invalidate redraws it.
            mChart.notifyDataSetChanged();
            mChart.invalidate();

            if (isInitModel) {
                isInitModel = false;

                List<LineDataSet> yVals = newData.getDataSets();

                // size of the shortest data set, used to highlight its last point
                int mostDataIndex = 0;

                for (LineDataSet lineDataSet : yVals) {

                    if (lineDataSet.getYVals().size() == 0) {
                        continue;
                    }
                    if(mostDataIndex == 0){
                        mostDataIndex = lineDataSet.getYVals().size();
                        continue;
                    }
                    if (mostDataIndex > lineDataSet.getYVals().size()) {
                        mostDataIndex = lineDataSet.getYVals().size();
                    }
                }

                // Nothing is highlighted when every set is empty.
                if(mostDataIndex != 0){
                    mChart.highlightValue(mostDataIndex - 1, 0);
                }

            }
        }
    }

    /**
     * Returns the x index of the first current highlight, or -1 when there is none.
     */
    public int getHighLightValueXindex() {

        Highlight[] hightlight = mChart.getHighlighted();

        if (hightlight != null && hightlight.length != 0) {
            return hightlight[0].getXIndex();
        }
        return -1;
    }

    @Override
    public void onValueSelected(Entry event, int dataSetIndex, Highlight h) {

        // The cast assumes the chart's data set list is an ArrayList.
        ArrayList<LineDataSet> selectArray = (ArrayList<LineDataSet>) mChart.getLineData().getDataSets();

        // For each set, the circle at the selected x index takes the set's line color and every
        // other circle becomes transparent. With 3 circle colors and x index 1 this gives
        // transparent, line color, transparent. The index is remembered only if the color list
        // reaches that far.
        for (int j = 0; j < selectArray.size(); j++) {
            List<Integer> colorArray = selectArray.get(j).getCircleColors();

            for (int i = 0; i < colorArray.size(); i++) {
                if (i == h.getXIndex()) {
                    colorArray.set(i, selectArray.get(j).getColor());
                    mLastSelectedIndex = h.getXIndex();
                } else {
                    colorArray.set(i, Color.TRANSPARENT);
                }
            }
            selectArray.get(j).setDrawCircleHole(true);
            selectArray.get(j).setCircleColors(colorArray);
        }

        mChart.notifyDataSetChanged();
        mChart.invalidate();

        if (mValueSelectedListener != null) {
            mValueSelectedListener.onValueSelected(event, dataSetIndex, h);
        }
    }

    @Override
    public void onNothingSelected() {
        // With no line data, nothing is restored and the outer listener is not called.
        if (mChart.getLineData() == null) {
            return;
        }

        mSelectedCircleArray = (ArrayList<LineDataSet>) mChart.getLineData().getDataSets();
        if (mSelectedCircleArray != null) {
            // Calls highlightValue once for each data set index, always with the remembered x
            // index.
            for (int i = 0; i < mSelectedCircleArray.size(); i++) {
                mChart.highlightValue(mLastSelectedIndex, i);
            }
        }

        if (mValueSelectedListener != null) {
            mValueSelectedListener.onNothingSelected(mLastSelectedIndex);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every finger-up restores the remembered highlight before the event is passed on, so a
        // selection outlasts the gesture.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            onNothingSelected();
        }
        // While the chart is shown, ancestors are asked not to intercept this touch stream, so
        // drags along the chart stay with it.
        if (noDataView.getVisibility() == View.GONE) {
            requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * onNothingSelected receives the x index that was last selected rather than a cleared state.
     */
    public interface OnChartValueSelectedListener {

        public void onValueSelected(Entry e, int dataSetIndex, Highlight h);

        public void onNothingSelected(int index);

    }
}
