/*
 * A RecyclerView that forwards its three constructors and adds one boolean scroll flag. The flag
 * starts true and is exposed through a getter and setter.
 */
package com.alibaba.dt.opm.oneui.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView封装
 */
public class DTRecyclerView extends RecyclerView
{
    /**
     * 是否可以滚动
     */
    private boolean isCanScroll = true;

    public DTRecyclerView(Context context)
    {
        super(context);
    }

    public DTRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DTRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean isCanScroll()
    {
        return isCanScroll;
    }

    /**
     * Stores the value that isCanScroll returns.
     */
    public void setIsCanScroll(boolean isCanScroll)
    {
        this.isCanScroll = isCanScroll;
    }

}
