package com.alibaba.dt.cloudbi.site.biz.bo;

import com.alibaba.dt.util.network.model.INetwork;

import java.util.List;

/**
 * 模块信息
 */
public class SiteModuleBO implements INetwork {

    //模块Id
    public String id;

    //模块名称
    public String name;

    //模块类型
    public String type;

    //图标
    public String icon;

    //是否将其作为 主导航首页
    public boolean useAsDefault;

    //children
    public List<SiteModuleBO> subModules;

    //根据type不同,有不同的定义,用于展现Dashboard、空间、或者图标等信息
    public String canvas;
}
