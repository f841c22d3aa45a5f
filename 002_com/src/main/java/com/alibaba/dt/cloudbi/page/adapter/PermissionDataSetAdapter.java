/*
 * Lists data sets as plain text rows, one per DataSetBO, and setData replaces the whole list and
 * redraws it. The list is also a public field. Writes made through it bypass setData, so they need
 * their own notify call before the RecyclerView shows them.
 */
package com.alibaba.dt.cloudbi.page.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DataSetBO;

import java.util.ArrayList;
import java.util.List;

public class PermissionDataSetAdapter extends RecyclerView.Adapter<PermissionDataSetAdapter.PermissionItem> {
     /**
      * Exposed directly to callers. getItemCount and binding both read it, so it must stay
      * non-null.
      */
     public List<DataSetBO> dataList=new ArrayList<>();
    @Override
    public PermissionItem onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.permission_data_set_item,null);
        return new PermissionItem(view);
    }
    public void setData(@NonNull List<DataSetBO> data){
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull PermissionItem permissionItem, int i) {
        permissionItem.bind(dataList.get(i));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    public class PermissionItem extends RecyclerView.ViewHolder{
        TextView mDataName;
        public PermissionItem(@NonNull View itemView) {
            super(itemView);
            mDataName=itemView.findViewById(R.id.data_set_name);

        }
        /**
         * Shows the data set's dataSetId field, so two entries with the same ID look the same in
         * the list.
         */
        public void bind(DataSetBO name){
            mDataName.setText(name.dataSetId);
        }




    }


}
