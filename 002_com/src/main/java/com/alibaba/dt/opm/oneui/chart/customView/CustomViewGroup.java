package com.alibaba.dt.opm.oneui.chart.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 图表容器基类: the oneui chart wrappers stack their chart and its placeholder views in it.
 */
public class CustomViewGroup extends FrameLayout {

    protected Context mContext;

    public CustomViewGroup(Context context) {
        super(context);
        mContext = context;
    }

    public CustomViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }
}
