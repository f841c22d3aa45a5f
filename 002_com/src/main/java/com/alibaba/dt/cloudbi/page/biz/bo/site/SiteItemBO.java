/*
 * Holds one site in a list reply, with public fields named like their keys and the site's menus as
 * SiteMenuBO entries.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.site;

import com.alibaba.dt.util.network.model.INetwork;

import java.util.List;

public class SiteItemBO implements INetwork {

    public String siteId;
    public String siteName;
    public String ownerName;
    public String publisher;
    public String publishTime;
    /**
     * Stays false when the reply omits this key.
     */
    public boolean alreadyMark = false;
    public List<SiteMenuBO> menus;
}
