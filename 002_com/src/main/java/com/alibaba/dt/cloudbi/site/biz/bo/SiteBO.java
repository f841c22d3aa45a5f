/*
 * Site returned by SiteApi.getSite. siteContent is JSON text whose "native" node SiteFactory
 * parses into the site's modules.
 */
package com.alibaba.dt.cloudbi.site.biz.bo;

import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardBO;
import com.alibaba.dt.util.network.model.INetwork;

import java.util.List;

/**
 * 站点BO
 */
public class SiteBO implements INetwork {

    public String siteId;

    public String siteName;

    public String siteContent;

    public String ownerId;

    public String publisher;

    public String gmtPublish;

    public List<DashboardBO> dashboardList;
}
