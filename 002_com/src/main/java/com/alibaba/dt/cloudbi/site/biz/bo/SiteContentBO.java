/*
 * Root of the parsed site content; each of its subModules becomes one navigator or the main
 * fragment.
 */
package com.alibaba.dt.cloudbi.site.biz.bo;

import com.alibaba.dt.util.network.model.INetwork;

import java.util.List;

/**
 * 站点内容中 "native" 节点对应的对象
 */
public class SiteContentBO implements INetwork {

    public String id;
    public String name;
    public String icon;
    public List<SiteModuleBO> subModules;
}
