/*
 * Hosts one inflated HorizontalProgressBar whose color and height come from XML attributes, with
 * the theme's main color and 10 px as defaults. updateChartData hands a new value to the bar, with
 * 600 as the second argument. The color and height setters each call initializePainters after the
 * change, as init does.
 */
package com.alibaba.dt.opm.oneui.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.alibaba.dt.opm.oneui.R;
import com.alibaba.dt.opm.oneui.chart.customView.CustomViewGroup;
import com.alibaba.dt.opm.oneui.chart.customView.HorizontalProgressBar;

public class DTHorizontalProgress  extends CustomViewGroup {
	/**
	 * Assigned in each constructor before init, which inflates the bar through it.
	 */
	private Context mContext;
	private HorizontalProgressBar mProgressBar;

	public DTHorizontalProgress(Context context) {
		super(context);
		mContext = context;
		init(context, null, 0);
	}

	/**
	 * Every constructor runs init and adds the progress bar.
	 */
	public DTHorizontalProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context, attrs, 0);
	}

	public DTHorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DTHorizontalProgress);
		int BarColor = typedArray.getColor(R.styleable.DTHorizontalProgress_dtProgressBarColor, getResources().getColor(R.color.themeColorMain));
		// getDimension returns pixels, so heights from XML are already scaled.
		float BarHeight = typedArray.getDimension(R.styleable.DTHorizontalProgress_dtProgressBarHeight, 10);
		typedArray.recycle();

		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated with this as parent for its layout params, but attached only by addView below.
		mProgressBar = (HorizontalProgressBar) inflater.inflate(R.layout.horizontal_progress, this, false);
		mProgressBar.setBarHeight(BarHeight);
		mProgressBar.setBarColor(BarColor);
		mProgressBar.initializePainters();
		addView(mProgressBar);
	}

	public void updateChartData(float newValue) {
		mProgressBar.setAutoProgress(newValue, 600);
	}

	public void setProgressColor(int newColor) {
 		mProgressBar.setBarColor(newColor);
		mProgressBar.initializePainters();
	}

	public void setProgressHeight(float newHeight) {
		// Takes a value in dp: 4 at density 2 sets a bar height of 8 px.
		mProgressBar.setBarHeight(getWindowDensity() * newHeight);
		mProgressBar.initializePainters();
	}

	private float getWindowDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		return metrics.density;
	}
}
