/*
 * Brief site data for site lists. Three JSON names differ from their field names: gmtCreate
 * becomes createTime, alreadyMark becomes isMarked, and menus becomes dashboardList.
 */
package com.alibaba.dt.cloudbi.site.biz.bo;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 站点简要信息
 */
public class SiteBriefBO implements INetwork {

    @JSONField(name = "siteId")
    public String siteId;

    @JSONField(name = "siteName")
    public String siteName;

    @JSONField(name = "ownerName")
    public String ownerName;

    @JSONField(name = "publisher")
    public String publisher;

    @JSONField(name = "publishTime")
    public String publishTime;

    @JSONField(name = "gmtCreate")
    public String createTime;

    /**
     * alreadyMark 是否已收藏过
     */
    @JSONField(name = "alreadyMark")
    public boolean isMarked;

    /**
     * Each menu entry is a DashboardBriefBO, with reportId mapped to its dashboardId.
     */
    @JSONField(name = "menus")
    public List<DashboardBriefBO> dashboardList;
}
