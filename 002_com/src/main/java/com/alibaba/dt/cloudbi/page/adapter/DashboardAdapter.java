/*
 * Shows a list of pictures, one row per PicUrls entry, and loads the first URL of each entry into
 * a Fresco SimpleDraweeView. Callers push data through setPicData, which adds to the held list and
 * refreshes every row. The row count and the binding read only the picture list; dashboard
 * component data from setDashBoardData is kept in a separate list.
 */
package com.alibaba.dt.cloudbi.page.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.page.biz.bo.PicUrls;
import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter {

    private List<PicUrls> picUrl=new ArrayList();
    private List<BaseUiComponentBO> mBoardData=new ArrayList<>();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(viewGroup.getContext());
        View view= layoutInflater.inflate(R.layout.adatper_dashboard,viewGroup,false);
        return new DashboardViewHolder(view);
    }

    /**
     * Appends rather than replaces, so two calls with the same 3 entries give 6 rows; null adds
     * nothing but still triggers a full refresh.
     */
    public void setPicData(@Nullable List<PicUrls> bo){
        if (bo != null) {
            picUrl.addAll(bo);
        }
        notifyDataSetChanged();
    }
    /**
     * Also appends to the list already held, and a null argument still refreshes every row.
     */
    public void setDashBoardData(@Nullable List<BaseUiComponentBO> data){
        if (data != null) {
            mBoardData.addAll(data);
        }
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        DashboardViewHolder dashHander=(DashboardViewHolder) viewHolder;
        String url=picUrl.get(i).picArray.get(0);
        Uri uri= Uri.parse(url);
        dashHander.image.setImageURI(uri);
    }

    @Override
    public int getItemCount() {
        return picUrl.size();
    }
    public class DashboardViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView image;
        public DashboardViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.pic_view);
        }
    }
}
