/*
 * Selector component data: a list of link strings and a configuration object.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.selector;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;

import java.util.List;

/**
 * <p>UiSelectorBO</p>
 */

public class UiSelectorBO  extends BaseUiComponentBO {

    public List<String> link;

    public UiSelectorConfigBO config;

}
