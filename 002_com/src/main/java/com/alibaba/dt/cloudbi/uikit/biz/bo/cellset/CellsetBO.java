/*
 * Holds a cube's cells as a list of lists of CellsetItemBO, with width and height given alongside.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.cellset;

import com.alibaba.dt.util.network.model.INetwork;

import java.util.List;

/**
 * CellsetBO
 */
public class CellsetBO implements INetwork {

    public String cubeId;

    public int width;

    public int height;

    /**
     * Nothing here keeps width and height equal to the list sizes.
     */
    public List<List<CellsetItemBO>> cellset;

}
