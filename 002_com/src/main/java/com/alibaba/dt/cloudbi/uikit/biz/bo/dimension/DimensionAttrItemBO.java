/*
 * Holds one dimension attribute as an id, a name and a leaf flag.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.dimension;

import com.alibaba.dt.util.network.model.INetwork;

/**
 * DimensionAttrItemBO
 */
public class DimensionAttrItemBO implements INetwork {

    public String id;

    public String name;

    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    public Boolean leaf;

}
