/*
 * Shows OptionItem rows in a RecyclerView, each a name with a checkbox, and keeps each item's
 * isChecked in step with its box. The adapter is both the row click listener and the box listener
 * for every row. Each view holder tags its row and box with itself, so a listener can get the
 * holder, then the item through its adapter position. Clicking a row flips the box, and any change
 * of the box is written back into the item, so the list itself holds the user's choices.
 */
package com.alibaba.dt.cloudbi.uikit.filter.checkbox;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alibaba.dt.cloudbi.R;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionItemViewHolder>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // 填充视图（控件）的Inflater
    private final LayoutInflater mLayoutInflater;
    // 列表数据
    private final List<OptionItem> mItemList;

    public OptionAdapter(@NonNull Context context, List<OptionItem> itemList) {
        // 获取填充视图（控件）的Inflater
        mLayoutInflater = LayoutInflater.from(context);
        // 设置列表数据
        mItemList = itemList;
    }

    @Override
    public OptionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes this adapter twice: once as the row click listener and once as the box listener.
        return new OptionItemViewHolder(mLayoutInflater.inflate(R.layout.ui_checkbox_list_filter_item, parent, false), this, this);
    }

    @Override
    public void onBindViewHolder(OptionItemViewHolder holder, int position) {
        OptionItem item = getItem(position);
        holder.mValue.setText(item == null ? null : item.name);
        // A null isChecked, or a missing item, shows as unchecked.
        holder.mCheckbox.setChecked(Boolean.TRUE.equals(item == null ? null : item.isChecked));
    }

    @Override
    public int getItemCount() {
        return (mItemList == null) ? 0 : mItemList.size();
    }

    public OptionItem getItem(int position) {
        // Returns null outside 0 to count minus one, e.g. position 3 in a list of three, or the -1
        // a holder reports while it has no position; both listeners then ignore the event.
        return (position >= 0 && position < getItemCount()) ? mItemList.get(position) : null;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof OptionItemViewHolder) {
                OptionItemViewHolder viewHolder = (OptionItemViewHolder) tag;
                OptionItem item = getItem(viewHolder.getAdapterPosition());
                if (item != null) {
                    boolean checked = !viewHolder.mCheckbox.isChecked();
                    item.isChecked = checked;
                    // Changing the box also fires onCheckedChanged, which stores the same value in
                    // the item again.
                    viewHolder.mCheckbox.setChecked(checked);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof OptionItemViewHolder) {
                OptionItemViewHolder viewHolder = (OptionItemViewHolder) tag;
                OptionItem item = getItem(viewHolder.getAdapterPosition());
                if (item != null) {
                    item.isChecked = isChecked;
                }
            }
        }
    }

}
