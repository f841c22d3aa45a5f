/*
 * Draws a ring from a PieChart that fills this view group, set up for display only. Rotation,
 * highlighting, the legend, the description, and centre and slice text are turned off, and the
 * hole is transparent. setArcWidth turns a ring thickness into the chart's hole radius percentage,
 * waiting until the chart has a width. updateChartData swaps in new data and redraws.
 */
package com.alibaba.dt.opm.oneui.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.dt.opm.oneui.chart.customView.CustomViewGroup;
import com.alibaba.dt.opm.oneui.chart.data.DTArcData;
import com.github.mikephil.charting.charts.PieChart;

public class DTArcChart extends CustomViewGroup {
	private PieChart mChart;

	/**
	 * Ring thickness last given to setArcWidth, kept so the deferred layout callback can apply it
	 * again.
	 */
	private float mArcWidth = 0.0f;

	public DTArcChart(Context context) {
		super(context);
		init();
	}

	public DTArcChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public DTArcChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void init() {
		mChart = new PieChart(mContext);
		mChart.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
				ViewGroup.MarginLayoutParams.MATCH_PARENT));
		this.addView(mChart);

		mChart.setDragDecelerationFrictionCoef(0.95f);

		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(true);

		// Default hole of 80 percent until setArcWidth sets its own.
		mChart.setHoleRadius(80);
		mChart.setDescription("");

		mChart.setTransparentCircleRadius(0f);

		mChart.setDrawCenterText(false);

		mChart.setRotationAngle(270.0f);
		mChart.setRotationEnabled(false);

		mChart.getLegend().setEnabled(false);

		mChart.setHighlightEnabled(false);

		mChart.setClickable(false);


		mChart.setDrawCenterText(false);
		mChart.setDrawSliceText(false);
		mChart.highlightValues(null);
	}

	public float getArcWidth() {
		return mArcWidth;
	}

	public void setArcWidth(float width) {
		mArcWidth = width;
		// Outer radius in dp is half the chart width in px divided by density, and the hole radius
		// is a percentage of it. Width 300 px at density 2 gives 75 dp; an arc width of 15 leaves
		// 60, so the hole is 80. Before layout the width is 0, so the hole is set once laid out.
		if (mChart.getWidth() == 0) {
			mChart.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					if (right - left > 0) {
						// Removed on the first layout with a positive width, so each deferred call
						// computes the radius once.
						v.removeOnLayoutChangeListener(this);
						setArcWidth(mArcWidth);
					}
				}
			});
			return;
		}
		// The halving is integer division before the cast, so an odd width such as 301 px counts
		// as 150.
		float outterWidth = (float)(mChart.getWidth() / 2) / getWindowDensity();
		float innerWith = outterWidth - width;

		mChart.setHoleRadius((innerWith / outterWidth) * 100);
	}

	public void updateChartData(DTArcData newData) {
		mChart.setData(newData);
		mChart.invalidate();
	}

	/**
	 * Screen density of the default display, queried again on each call.
	 */
	private float getWindowDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		return metrics.density;
	}
}
