/*
 * Table component data: raw editor JSON, an optional frozen-column count, a frozen-row flag that
 * starts false, and a name.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.table;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.fastjson.JSONObject;

/**
 * <p>UiTableBO</p>
 */

public class UiTableBO extends BaseUiComponentBO {

    public JSONObject editorJson;

    public Integer freezeColumnNum;

    public boolean freezeRow = false;

    public String name;

}
