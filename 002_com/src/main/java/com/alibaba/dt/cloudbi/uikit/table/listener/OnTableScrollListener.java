package com.alibaba.dt.cloudbi.uikit.table.listener;

/**
 * Reports which scroll axes a table view currently allows.
 */
public interface OnTableScrollListener {

    boolean canScrollHorizontally();

    boolean canScrollVertically();
}
