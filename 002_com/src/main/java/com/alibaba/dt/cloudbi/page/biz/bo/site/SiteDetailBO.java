/*
 * Holds a site's detail: owner, menu list, publisher, publish time and a favorite flag, each field
 * bound by @JSONField to a JSON key that may differ from its name.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.site;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SiteDetailBO implements INetwork {

    @JSONField(name = "ownerName")
    String owerName;
    @JSONField(name = "menus")
    List<SiteMenuBO> siteMenus;
    @JSONField(name = "publisher")
    String publisher;
    @JSONField(name = "publishTime")
    String publishTime;
    @JSONField(name = "alreadyMark")
    boolean isAddedFavorite;
}
