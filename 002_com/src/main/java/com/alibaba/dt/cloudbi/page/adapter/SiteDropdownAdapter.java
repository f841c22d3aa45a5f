/*
 * Lists dashboards as a dropdown, one text row per DashboardBriefBO showing its menuName, and
 * reports the tapped entry through DropdownInterface. setData replaces the held list and redraws
 * it. bind sets a fresh click listener on each row, so a recycled holder reports the item it now
 * shows.
 */
package com.alibaba.dt.cloudbi.page.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.site.biz.bo.DashboardBriefBO;

import java.util.ArrayList;
import java.util.List;

public class SiteDropdownAdapter extends RecyclerView.Adapter<SiteDropdownAdapter.DropDownHolder> {
    private List<DashboardBriefBO> mData=new ArrayList<>();
    @Override
    public DropDownHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.site_drop_down_item,viewGroup,false);
        return new DropDownHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DropDownHolder dropDownHolder, int i) {
        dropDownHolder.bind(mData.get(i));
    }

    /**
     * Copies the entries into the adapter's own list, so the caller may reuse or change its list
     * afterwards.
     */
    public void setData(@NonNull List<DashboardBriefBO> data){
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
   /**
    * Must be set before any row is tapped, because the click handler calls it without a null
    * check.
    */
   private DropdownInterface dropdownInterface;

    public void setDropdownInterface(DropdownInterface dropdownInterface){
       this.dropdownInterface=dropdownInterface;
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }
    public class DropDownHolder extends RecyclerView.ViewHolder{
        TextView tv;
        public DropDownHolder(@NonNull View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.drop_down_item_name);
        }
        public void bind(DashboardBriefBO bo){
            tv.setText(bo.menuName);
          // Only the text view takes the tap, so parts of the row outside it do not select the
          // item.
          tv.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  dropdownInterface.onItemSelected(bo);
              }
          });
        }
    }
    public interface DropdownInterface{
       void onItemSelected(DashboardBriefBO bo);
    }
}
