/*
 * Describes one cell of a cellset by its id, subset id, pid and two short-named string fields.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.cellset;

import com.alibaba.dt.util.network.model.INetwork;

/**
 * CellsetItemBO
 */
public class CellsetItemBO implements INetwork {

    public String id;

    public String t;

    public String v;

    public String subsetId;

    public String pid;
}
