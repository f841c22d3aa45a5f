/*
 * Keeps a spinner row's text view and the list position it currently shows.
 */
package com.alibaba.dt.cloudbi.uikit.filter.number;

import android.widget.TextView;

public class OperTypeItemViewHolder {
    // 视图当前显示的数据在列表中的位置
    public int position;
    // 数据值
    public TextView value;

    public OperTypeItemViewHolder(TextView v) {
        value = v;
    }

}
