/*
 * Holds the title and content views found by fixed ids in an inflated calendar item, casting the
 * content view to the adapter's view type.
 */
package com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;

public class ItemViewHolder<T extends View> extends RecyclerView.ViewHolder {
    public TextView mTitleView;
    public T mContentView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // Null when the inflated layout has no kmd_title view.
        mTitleView = (TextView) itemView.findViewById(R.id.kmd_title);
        mContentView = (T) itemView.findViewById(R.id.kmd_content);
    }
}
