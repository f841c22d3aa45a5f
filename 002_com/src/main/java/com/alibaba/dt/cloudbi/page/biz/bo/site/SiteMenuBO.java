/*
 * Holds one menu entry of a site: its name, report id and report type.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.site;

import com.alibaba.dt.util.network.model.INetwork;

public class SiteMenuBO implements INetwork {

    public String menuName;

    public String reportId;

    public String reportType;
}
