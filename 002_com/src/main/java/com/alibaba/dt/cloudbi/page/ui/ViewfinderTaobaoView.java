/*
 * Inflates the viewfinder_taobao layout straight into this RelativeLayout when it is built from
 * XML, so the layout's views become this view's own children rather than a nested wrapper.
 */
package com.alibaba.dt.cloudbi.page.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alibaba.dt.cloudbi.R;

/**
 * Container view that inflates the viewfinder_taobao layout into itself.
 */
public class ViewfinderTaobaoView extends RelativeLayout {
	public ViewfinderTaobaoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(R.layout.viewfinder_taobao, this, true);
	}
}
