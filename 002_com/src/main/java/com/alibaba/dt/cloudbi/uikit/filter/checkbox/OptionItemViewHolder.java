/*
 * Finds a checkbox row's name text and box, and wires the row and the box to the two listeners
 * passed in by the adapter.
 */
package com.alibaba.dt.cloudbi.uikit.filter.checkbox;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;

public class OptionItemViewHolder extends RecyclerView.ViewHolder {
    // 可选项名称
    public TextView mValue;
    // 可选项选项框
    public CheckBox mCheckbox;

    public OptionItemViewHolder(View itemView, @NonNull View.OnClickListener clickListener, @NonNull CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        super(itemView);
        mValue = itemView.findViewById(R.id.kmd_value);
        mCheckbox = itemView.findViewById(R.id.kmd_checkbox);
        mCheckbox.setOnCheckedChangeListener(checkedChangeListener);
        itemView.setOnClickListener(clickListener);
        // Both the row and the box carry this holder as their tag, which is how the shared
        // listeners find the row and its position; without the tags the listeners ignore the
        // event.
        itemView.setTag(this);
        mCheckbox.setTag(this);
    }
}
