/*
 * Shows a site's name, publish time, create time and owner in an alert dialog built from
 * message_dialog, and falls back to the layout_no_data layout when no site was set.
 */
package com.alibaba.dt.cloudbi.util;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteBriefBO;

public class MessageDialog extends DialogFragment {

    private SiteBriefBO data;

    /**
     * Must be called before the dialog is created. The value lives only in this field, so a
     * fragment recreated by the system gets null and shows the no-data view.
     */
    public void setInitData(SiteBriefBO data) {
        this.data = data;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.message_dialog, null);
        // In this case the message_dialog view inflated above is dropped and replaced by the
        // empty-state layout.
        if (data == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_data, null);
            builder.setView(view);
            return builder.create();
        }


        TextView sitetitle = (TextView) view.findViewById(R.id.site_title_name);
        sitetitle.setText(data.siteName);
        TextView changetime = (TextView) view.findViewById(R.id.site_change_time);
        changetime.setText(data.publishTime);
        TextView createTime = (TextView) view.findViewById(R.id.site_create_time);
        createTime.setText(data.createTime);
        TextView ownerTime = (TextView) view.findViewById(R.id.site_owener_name);
        ownerTime.setText(data.ownerName);

        builder.setView(view);
        return builder.create();
    }


}
