/*
 * Feeds OperTypeItem labels to a spinner using the platform's simple spinner layouts, one for the
 * closed view and one for the drop-down rows. Both view methods reuse a recycled row when given
 * one, get its holder from the row's tag, and record in the holder the position being shown.
 * getFirstPosByType turns an operation type into the index to select.
 */
package com.alibaba.dt.cloudbi.uikit.filter.number;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;

import java.util.List;

public class OperTypeAdapter extends BaseAdapter {

    // 列表数据
    private List<OperTypeItem> itemList;
    // 填充视图（控件）的Inflater
    private LayoutInflater mLayoutInflater;

    public OperTypeAdapter(@NonNull Context context, List<OperTypeItem> itemList) {
        // 设置数据
        this.itemList = itemList;
        // 获取填充视图（控件）的Inflater
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (itemList == null) ? 0 : itemList.size();
    }

    @Override
    public OperTypeItem getItem(int position) {
        // Out-of-range positions give null, which the view methods pass on as a null label.
        return (position >= 0 && position < getCount()) ? itemList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperTypeItemViewHolder viewHolder;
        if (convertView == null) {
            // The root of this platform layout is a single TextView, which makes the cast in the
            // next line work.
            convertView = mLayoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            viewHolder = new OperTypeItemViewHolder((TextView) convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row holds the holder that was tagged on it when it was inflated.
            viewHolder = (OperTypeItemViewHolder) convertView.getTag();
        }
        // 设置视图当前显示的数据在列表中的位置
        viewHolder.position = position;

        OperTypeItem item = getItem(position);
        DtUiViewUtil.setTextViewValue(viewHolder.value, item == null ? null : item.lable, false);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        OperTypeItemViewHolder viewHolder;
        if (convertView == null) {
            // Drop-down rows use the platform's drop-down layout; otherwise each step matches
            // getView.
            convertView = mLayoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            viewHolder = new OperTypeItemViewHolder((TextView) convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OperTypeItemViewHolder) convertView.getTag();
        }

        // 设置视图当前显示的数据在列表中的位置
        viewHolder.position = position;

        OperTypeItem item = getItem(position);
        DtUiViewUtil.setTextViewValue(viewHolder.value, item == null ? null : item.lable, false);

        return convertView;
    }

    public int getFirstPosByType(UiFilterTypeEnum type) {
        if (itemList != null) {
            int len = itemList.size();
            for (int i = 0; i < len; i++) {
                OperTypeItem item = itemList.get(i);
                // Types are compared by identity and the first match wins, e.g. for items of types
                // A, B, B, asking for B returns 1. The result is -1 when no item matches or there
                // is no list.
                if (item != null && item.type == type) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }
}
