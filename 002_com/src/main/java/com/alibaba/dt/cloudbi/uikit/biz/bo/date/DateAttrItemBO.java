/*
 * Holds one date attribute as an id and a name.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.date;

import com.alibaba.dt.util.network.model.INetwork;

/**
 * DateAttrItemBO
 */
public class DateAttrItemBO implements INetwork {

    public String id;

    public String name;

}
