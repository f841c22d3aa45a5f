/*
 * A dataset entry whose JSON key "id" is read into dataSetId.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.dashboard;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * DataSetBO
 */
public class DataSetBO implements INetwork {

    @JSONField(name = "id")
    public String dataSetId;

}
