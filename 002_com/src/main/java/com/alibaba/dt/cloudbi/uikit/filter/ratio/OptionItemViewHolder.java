/*
 * Finds a row's name text and checked marker and sets the adapter's click listener on the whole
 * row. Tagging the row with this holder lets the listener get from the clicked view to the holder
 * and its position.
 */
package com.alibaba.dt.cloudbi.uikit.filter.ratio;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;

public class OptionItemViewHolder extends RecyclerView.ViewHolder {
    // 可选项名称
    public TextView mValue;
    // 是否选中
    public View mCheckedView;

    public OptionItemViewHolder(View itemView, @NonNull View.OnClickListener onClickListener) {
        super(itemView);
        mValue = itemView.findViewById(R.id.kmd_value);
        mCheckedView = itemView.findViewById(R.id.kmd_checked);
        itemView.setOnClickListener(onClickListener);
        itemView.setTag(this);
    }
}
