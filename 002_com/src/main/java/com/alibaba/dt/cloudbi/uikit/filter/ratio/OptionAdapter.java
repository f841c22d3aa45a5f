/*
 * Shows option rows in a RecyclerView, each a name and a checked marker. Unlike the checkbox
 * adapter, it handles no clicks itself. The listener given to the constructor is set on every row,
 * and the row's tag leads that listener to the holder. A change to isChecked shows only after the
 * row is bound again.
 */
package com.alibaba.dt.cloudbi.uikit.filter.ratio;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionItemViewHolder> {
    // 填充视图（控件）的Inflater
    private final LayoutInflater mLayoutInflater;
    // 列表数据
    private final List<OptionItem> mItemList;
    // 数值点击监听器
    private final View.OnClickListener mOnClickListener;

    public OptionAdapter(@NonNull Context context, List<OptionItem> itemList, @NonNull View.OnClickListener onClickListener) {
        // 获取填充视图（控件）的Inflater
        mLayoutInflater = LayoutInflater.from(context);
        // 设置列表数据
        mItemList = itemList;
        mOnClickListener = onClickListener;
    }

    @Override
    public OptionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionItemViewHolder(mLayoutInflater.inflate(R.layout.ui_ratio_list_filter_item, parent, false), mOnClickListener);
    }

    @Override
    public void onBindViewHolder(OptionItemViewHolder holder, int position) {
        OptionItem item = getItem(position);
        holder.mValue.setText(item == null ? null : item.name);
        // The marker is made invisible rather than gone, so it keeps its layout space. It shows
        // only when isChecked is exactly TRUE, so null counts as unchecked.
        DtUiViewUtil.setViewVisibility(holder.mCheckedView, (item != null && Boolean.TRUE.equals(item.isChecked)) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return (mItemList == null) ? 0 : mItemList.size();
    }

    public OptionItem getItem(int position) {
        // Returns null for a position outside the list, such as the -1 of a holder that has no
        // position.
        return (position >= 0 && position < getItemCount()) ? mItemList.get(position) : null;
    }

}
