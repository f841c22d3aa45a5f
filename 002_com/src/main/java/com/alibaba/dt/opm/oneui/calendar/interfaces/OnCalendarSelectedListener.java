package com.alibaba.dt.opm.oneui.calendar.interfaces;

import android.view.View;

/**
 * 日期控件选中某一日期时触发的事件
 *
 */
public interface OnCalendarSelectedListener {

	/**
	 * 点击某一日期的回调函数
	 *
	 * @param view 被点击的view
	 */
	public void onValueSelected(View view, String beginDate, String endDate, boolean selected);

}
