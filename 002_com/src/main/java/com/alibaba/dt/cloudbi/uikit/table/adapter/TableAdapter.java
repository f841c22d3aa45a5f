/*
 * Binds a flat list of table cells into a RecyclerView, one item per position, and inflates the
 * same cell layout for every position. Each holder records its layout's original background and
 * text colors, so an empty cell can be put back to that look when a recycled view is reused. The
 * view type is the cell's column index, worked out from the position and the column count, so
 * RecyclerView pools recycled views by column.
 */
package com.alibaba.dt.cloudbi.uikit.table.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.biz.bo.table.UiTableItemBO;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // May be null, which getItemCount treats as an empty table. Each position indexes straight
    // into this list.
    private List<UiTableItemBO> mItems;
    // When this is zero, every position gets view type 0.
    private int mTotalColumnCount;
    private final LayoutInflater mInflater;

    public TableAdapter(@NonNull Context context,
                        List<UiTableItemBO> items,
                        int totalColumnCount) {
        mInflater = LayoutInflater.from(context);
        this.mItems = items;
        this.mTotalColumnCount = totalColumnCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type inflates the same layout. Passing false leaves attaching the view to
        // RecyclerView.
        return new TableItemViewHolder(mInflater.inflate(R.layout.ui_table_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TableItemViewHolder) {
            TableItemViewHolder holder1 = (TableItemViewHolder) holder;
            UiTableItemBO itemData = mItems.get(position);
            // A recycled holder still shows the previous cell's text and colors, so a null item or
            // value resets them to the defaults captured when the holder was created.
            if (itemData == null || itemData.value == null) {
                holder1.text.setText(null);
                holder1.icon.setText(null);
                holder1.text.setTextColor(holder1.defaultTextColors);
                holder1.itemView.setBackground(holder1.defaultBackground);
            } else {
                holder1.text.setTextColor(itemData.textColor);
                // A new ColorDrawable is made on every bind from the item's background color.
                holder1.itemView.setBackground(new ColorDrawable(itemData.bgColor));
                holder1.text.setText(itemData.value);
                if (itemData.icon != null) {
                    holder1.icon.setText(itemData.icon.iconfont);
                    holder1.icon.setTextColor(itemData.icon.color);
                } else {
                    // Clears an icon left by a recycled cell. The icon's color is left as it was.
                    holder1.icon.setText(null);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 columns, position 12 gives type 12 % 5 = 2, the third column. The zero
        // check avoids a division by zero.
        return mTotalColumnCount == 0 ? 0 : position % mTotalColumnCount;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    // Only changes what later getItemViewType calls return. Nothing is rebound or notified here.
    public void setTotalColumnCount(int totalColumnCount) {
        this.mTotalColumnCount = totalColumnCount;
    }

    public static class TableItemViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public TextView icon;
        private final Drawable defaultBackground;
        private final ColorStateList defaultTextColors;

        /**
         * The defaults are read before any bind changes them, so they hold the layout's own
         * background and text colors.
         */
        TableItemViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.kmd_table_text);
            icon = itemView.findViewById(R.id.kmd_table_icon);
            defaultBackground = itemView.getBackground();
            defaultTextColors = text.getTextColors();
        }

    }

}
