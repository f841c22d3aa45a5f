package com.alibaba.dt.opm.oneui.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新: the support library's SwipeRefreshLayout under oneui's name, so layouts and code take
 * its v4 OnRefreshListener.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
