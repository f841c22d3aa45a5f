package com.alibaba.dt.cloudbi.site.build;

import android.support.v4.app.Fragment;

/**
 * 主导航
 */
public class Navigator {

    /**
     * name 名称
     */
    public String name;

    /**
     * icon 图标
     */
    public String icon;

    /**
     * 片段
     */
    public Fragment fragment;

}
