/*
 * One entry from getFavoriteList, with fields bound by name. originSort defaults to 0 when absent;
 * order stays null.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.favorite;

import com.alibaba.dt.util.network.model.INetwork;

/**
 * MyFavoriteItemBO
 */
public class MyFavoriteItemBO implements INetwork {
    public String menuId;
    public String menuName;
    public String menuDesc;
    public String id;
    public String objectId;
    public int originSort;
    public String objectType;
    public Integer order;
}
