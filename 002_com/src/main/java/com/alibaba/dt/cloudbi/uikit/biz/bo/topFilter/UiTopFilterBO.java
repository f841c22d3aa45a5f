/*
 * Top filter component data; its conditions stay raw fastjson objects, bound from the JSON key
 * "conditions".
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.topFilter;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * <p>UiTopFilterBO</p>
 */

public class UiTopFilterBO extends BaseUiComponentBO {

    @JSONField(name = "conditions")
    public List<JSONObject> conditions;

}
