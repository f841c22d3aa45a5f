package com.alibaba.dt.opm.oneui.recyclerview.decorator;

import android.graphics.drawable.Drawable;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

/**
 * 列表分隔线: the drawable is drawn under each item; with overlap it covers the item's bottom
 * edge, without it each item gets the divider's height of space below.
 */
public class SimpleItemDividerDecorator extends SimpleListDividerDecorator {

    public SimpleItemDividerDecorator(Drawable divider, boolean overlap) {
        super(divider, overlap);
    }
}
