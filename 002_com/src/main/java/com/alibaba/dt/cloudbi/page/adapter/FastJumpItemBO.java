package com.alibaba.dt.cloudbi.page.adapter;

import android.support.annotation.StringRes;

/**
 * Holds one shortcut's ID, its title and an icon given as a string resource ID, which
 * FastJumpAdapter shows as text.
 */
public class FastJumpItemBO {
    public String componentId;
    public String componentTitle;
    @StringRes
    public int componentIcon;
    public FastJumpItemBO(String id,String title,@StringRes int icon){
        componentId=id;
        componentTitle=title;
        componentIcon=icon;
    }
}
