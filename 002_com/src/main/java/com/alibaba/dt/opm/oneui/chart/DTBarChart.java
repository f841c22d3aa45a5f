/*
 * Wraps a CustomBarChart and a no-data layout, stacked to fill this group, and shows one or the
 * other depending on whether new data has any data sets. Data updates set the left axis range from
 * CalculateChartMinAndMax. On the first non-empty data the chart also highlights the last index
 * that every data set has. Chart selections go to an optional OnChartValueSelectedListener, and
 * their x index is kept in mLastSelectedIndex. When nothing is selected, and whenever a touch
 * ends, the highlight returns to that index on every data set, so the last chosen bar stays
 * marked.
 */
package com.alibaba.dt.opm.oneui.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dt.opm.oneui.R;
import com.alibaba.dt.opm.oneui.chart.CustomRender.DTBarChartRender;
import com.alibaba.dt.opm.oneui.chart.customView.ChartMarkerView;
import com.alibaba.dt.opm.oneui.chart.customView.CustomBarChart;
import com.alibaba.dt.opm.oneui.chart.customView.CustomViewGroup;
import com.alibaba.dt.opm.oneui.chart.data.DTBarData;
import com.alibaba.dt.opm.oneui.chart.util.CalculateChartMinAndMax;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * <pre>自定义图表组件</pre>
 *
 */
public class DTBarChart extends CustomViewGroup
		implements com.github.mikephil.charting.listener.OnChartValueSelectedListener {

	private BarChart mChart;

	private View noDataView;

	/**
	 * X index that onNothingSelected restores; it stays 0 until the first data or a selection sets
	 * it.
	 */
	private int mLastSelectedIndex = 0;

	/**
	 * True until the first call to updateChartData with non-empty data sets; an empty first call
	 * leaves it true.
	 */
	private boolean isInitModel = true;

	/**
	 * Grid color of the left axis.
	 */
	private int chartColor;

	private OnChartValueSelectedListener mChartListener = null;

	public DTBarChart(Context context) {
		super(context);
		initChart();
	}

	public DTBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initChart();
	}

	public DTBarChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 初始化图表
	 */
	protected void initChart() {
		chartColor = 0xffececec;
		mChart = new CustomBarChart(mContext);
		mChart.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
				ViewGroup.MarginLayoutParams.MATCH_PARENT));
		mChart.setNoDataTextDescription("No Data");
		addView(mChart);

		// Inflated without attaching and added after the chart, so it is drawn above the chart; it
		// starts hidden.
		noDataView = LayoutInflater.from(mContext).inflate(R.layout.chart_no_data, this, false);
		noDataView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
				ViewGroup.MarginLayoutParams.MATCH_PARENT));
		noDataView.setVisibility(GONE);
		// Clickable, so while shown it takes the touches on its area.
		noDataView.setClickable(true);
		noDataView.setFocusable(true);

		addView(noDataView);

		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(false);
		mChart.setDescription("");

		mChart.setMaxVisibleValueCount(5000);

		mChart.setPinchZoom(false);

		mChart.setDrawGridBackground(false);

		mChart.setDrawGridBackground(false);

		mChart.setNoDataTextDescription("No Data");

		mChart.setHighlightEnabled(true);
		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(false);
		mChart.setPinchZoom(false);

		// axis
		YAxis axisRight = mChart.getAxisRight();
		axisRight.setEnabled(false);
		XAxis xAxis = mChart.getXAxis();
		xAxis.setEnabled(true);
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setEnabled(true);
		leftAxis.setGridColor(Color.RED);
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setLabelCount(8, false);
		rightAxis.setSpaceTop(15f);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(9f);
		l.setTextSize(11f);
		l.setXEntrySpace(4f);

		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(10f);
		xAxis.setTextColor(0xff999999);
		xAxis.setSpaceBetweenLabels(2);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(false);
		xAxis.setLabelsToSkip(5);

		// Same left axis as leftAxis above, so this grid color replaces the red one.
		YAxis leftYaxis = mChart.getAxisLeft();
		leftYaxis.setDrawLabels(true);
		leftYaxis.setGridColor(chartColor);
		leftYaxis.setTextColor(0xff999999);
		leftYaxis.setLabelCount(5, true);
		leftYaxis.setYOffset(-5);
		leftYaxis.setDrawAxisLine(true);
		leftYaxis.setDrawGridLines(true);
		leftYaxis.setLabelCount(5, true);
		leftYaxis.setSpaceTop(20f);
		leftYaxis.setSpaceBottom(200f);
		leftYaxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftYaxis.setValueFormatter(new ChartYAxisValueFormater());

		mChart.getLegend().setEnabled(false);
		mChart.setHighlightPerDragEnabled(true);
		mChart.setHighlightPerDragEnabled(true);

		// Bars are drawn by DTBarChartRender instead of the chart's default renderer.
		DTBarChartRender mBarChart = new DTBarChartRender(mChart, mChart.getAnimator(), mChart.getViewPortHandler());
		mChart.setRenderer(mBarChart);
		// Selection events come back to this view, which forwards them.
		mChart.setOnChartValueSelectedListener(this);

		ChartMarkerView mv = new ChartMarkerView(mContext, R.layout.chart_marker_view, mChart);
		mChart.setMarkerView(mv);
	}

	/**
	 * 根据数据结果计算Y轴范围
	 *
	 * @param newData 数据
	 */
	protected void updateChartDisplayMin2Max(DTBarData newData) {
		YAxis leftAxis = mChart.getAxisLeft();
		// Needed so the computed minimum applies instead of an axis pinned at zero.
		leftAxis.setStartAtZero(false);
		// Index 0 of the list is the axis minimum and index 1 the maximum.
		List<Float> rangeList = CalculateChartMinAndMax.calculateBarChartMinAndMax(newData);
		leftAxis.setAxisMinValue(rangeList.get(0));
		leftAxis.setAxisMaxValue(rangeList.get(1));
	}

	public void updateChartData(DTBarData newData) {
		// Both null and empty data sets show the no-data view and hide the chart; the chart keeps
		// its old data.
		if (newData.getDataSets() == null || newData.getDataSets().size() == 0) {
			noDataView.setVisibility(VISIBLE);
			mChart.setVisibility(GONE);
		} else {
			noDataView.setVisibility(GONE);
			mChart.setVisibility(VISIBLE);
			updateChartDisplayMin2Max(newData);
			mChart.setData(newData);
			mChart.getXAxis().setTextSize(newData.getFontSize());
			mChart.getXAxis().setLabelsToSkip(newData.getOverStep());
			mChart.invalidate();
			// The default highlight is applied only once per view, on the first data that has data
			// sets.
			if (isInitModel) {
				isInitModel = false;
				List<BarDataSet> yVals = newData.getDataSets();
				int shortestSize = 0;
				// Finds the smallest entry count over all sets, and any empty set forces 0, which
				// skips the highlight. Sizes 7 and 5 give 5, so index 4 of data set 0 is
				// highlighted and stored.
				for (BarDataSet set : yVals) {
					if (set.getYVals().size() == 0) {
						shortestSize = 0;
						break;
					} else {
						if (shortestSize == 0) {
							shortestSize = set.getYVals().size();
						} else {
							if (shortestSize > set.getYVals().size()) {
								shortestSize = set.getYVals().size();
							}
						}
					}
				}
				if (shortestSize != 0) {
					mLastSelectedIndex = shortestSize - 1;
					mChart.highlightValue(shortestSize - 1, 0);
				}
			}
		}
	}

	/**
	 * Returns -1 when nothing is highlighted, otherwise the x index of the first highlight.
	 */
	public int getHighLightValueXindex() {
		Highlight[] highlits = mChart.getHighlighted();
		if (highlits == null || highlits.length == 0) {
			return -1;
		}
		return highlits[0].getXIndex();
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		if (mChartListener != null) {
			mChartListener.onValueSelected(e, dataSetIndex, h);
		}
		// Stored after forwarding, so the listener runs while the old index is still held.
		mLastSelectedIndex = h.getXIndex();
	}

	@Override
	public void onNothingSelected() {
		if (mChart.getBarData() != null) {
			List<BarDataSet> mSelectedCircleArray = mChart.getBarData().getDataSets();
			if (mSelectedCircleArray != null) {
				// Every data set gets a highlight at mLastSelectedIndex, and the array passed to
				// highlightValues then becomes the full highlight set.
				Highlight[] highlights = new Highlight[mSelectedCircleArray.size()];
				for (int i = 0; i < mSelectedCircleArray.size(); i++) {
					mChart.highlightValue(mLastSelectedIndex, i);
					highlights[i] = new Highlight(mLastSelectedIndex, i);
				}
				mChart.highlightValues(highlights);
			}
			// The listener is told only when the chart has bar data.
			if (mChartListener != null) {
				mChartListener.onNothingSelected();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Lifting the finger restores the highlight at the last selected index before the event
		// reaches the chart.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			onNothingSelected();
		}
		// While the chart is shown, parents are asked not to take over this touch sequence, so
		// drags reach the chart.
		if (noDataView.getVisibility() == GONE) {
			requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setChartListener(OnChartValueSelectedListener chartListener) {
		mChartListener = chartListener;
	}

	/**
	 * Separate from the library listener this class implements; callers register it with
	 * setChartListener, and it receives the forwarded events.
	 */
	public interface OnChartValueSelectedListener {
		void onValueSelected(Entry e, int dataSetIndex, Highlight h);

		void onNothingSelected();
	}
}
