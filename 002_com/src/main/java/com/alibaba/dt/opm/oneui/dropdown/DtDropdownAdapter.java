/*
 * Shows each DropdownItemBO as a row inflated from dt_dropdown_item_view that displays its name.
 * Taps on the name text go to the single registered DropdownItemListener. mData is the adapter's
 * own list: setData replaces its contents and asks for a full rebind, and getItemCount and
 * onBindViewHolder read from it.
 */
package com.alibaba.dt.opm.oneui.dropdown;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.opm.oneui.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * dropdown adapter
 */

public class DtDropdownAdapter extends RecyclerView.Adapter<DtDropdownAdapter.DropdownItemViewHolder>{

    /**
     * Receives the tapped item itself, so the caller gets both its name and value.
     */
    public static interface DropdownItemListener {
        void onItemSelected(DropdownItemBO model);
    }

    List<DropdownItemBO> mData = new ArrayList<>();

    private DropdownItemListener dropdownItemListener;

    /**
     * Copies the items into mData instead of keeping the caller's list. Later changes to that list
     * have no effect until setData is called again. A null argument just empties the list.
     */
    public void setData(List<DropdownItemBO> models) {
        mData.clear();
        if (models != null) {
            mData.addAll(models);
        }
        notifyDataSetChanged();
    }

    public void setDropdownItemListener(DropdownItemListener dropdownItemListener) {
        this.dropdownItemListener = dropdownItemListener;
    }

    @Override
    public DropdownItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.dt_dropdown_item_view, parent, false);
        return new DropdownItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DropdownItemViewHolder holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class DropdownItemViewHolder extends RecyclerView.ViewHolder {
        public DropdownItemViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.dropdown_item_name);
        }

        TextView itemName;

        /**
         * The click listener is set again on every bind, so a recycled holder reports the item it
         * currently shows. dropdownItemListener is read at click time, so a listener set after
         * binding still gets taps. While it is null, taps are ignored.
         */
        public void bindData(final DropdownItemBO data) {
            itemName.setText(data.name);
            itemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dropdownItemListener != null) {
                        dropdownItemListener.onItemSelected(data);
                    }
                }
            });
        }

    }

}
