/*
 * Selector configuration made only of string fields, declared as an INetwork implementation.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.selector;

import com.alibaba.dt.util.network.model.INetwork;

/**
 * <p>选择器配置</p>
 */

public class UiSelectorConfigBO implements INetwork {

    public String projectId;

    public String id;

    public String name;

    public String pcode;

    public String pid;

    public String v;

}
