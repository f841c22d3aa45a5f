/*
 * Renders a list of shortcut items, each with a title and an icon text, and reports taps to a
 * single registered FastJumpInterface. setItemData swaps in a new list and redraws everything.
 * onBindViewHolder hands each item to its holder, which attaches a fresh click listener on every
 * bind, so a recycled row reports the item it currently shows. Taps made while no callback is set
 * are ignored.
 */
package com.alibaba.dt.cloudbi.page.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.op.lang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FastJumpAdapter extends RecyclerView.Adapter<FastJumpAdapter.ItemViewHolder> {

    private  ArrayList<FastJumpItemBO> itemArray=new ArrayList<>();

    /**
     * Null until setFastJumpInterface is called; it is checked at click time rather than bind
     * time, so a callback set later also covers rows already on screen.
     */
    private FastJumpInterface mCallback=null;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.fast_jump_list_item,parent,false);
        return new ItemViewHolder(view);

    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter.
     */
    public void setItemData(@NonNull List<FastJumpItemBO> data){
        itemArray.clear();
        itemArray.addAll(data);
        notifyDataSetChanged();
    }
    public void setFastJumpInterface(FastJumpInterface callback){
        mCallback=callback;
    }
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
          FastJumpItemBO data=itemArray.get(position);
          holder.bindData(data);
    }

    @Override
    public int getItemCount() {
        return itemArray.size();
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView itemName;
        TextView itemIcon;
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemName=itemView.findViewById(R.id.item_name);
            itemIcon=itemView.findViewById(R.id.fast_jump_item_icon);
        }
        /**
         * An empty or missing title falls back to the fixed placeholder text. componentIcon goes
         * to the int overload of setText, so it is looked up as a string resource ID.
         */
        public void bindData(FastJumpItemBO bo){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   if(mCallback!=null){
                       mCallback.OnItemSelected(bo);
                   }
                }
            });
            if(StringUtil.isEmpty(bo.componentTitle)) {
                itemName.setText("无标题");
            }else{
                itemName.setText(bo.componentTitle);
            }
            itemIcon.setText(bo.componentIcon);
        }

    }
    public interface FastJumpInterface{
        void OnItemSelected(FastJumpItemBO item);
    }
}
