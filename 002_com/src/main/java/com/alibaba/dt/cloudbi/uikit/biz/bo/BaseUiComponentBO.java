/*
 * Holds the layout and identity fields that the chart, card, filter and image component objects
 * inherit. fastjson reads and writes each annotated field under a JSON key of the same name.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * UiComponent基础类
 */
public class BaseUiComponentBO implements INetwork {
    //ComponentId
    @JSONField(name = "id")
    public String id;
    //组件类型
    @JSONField(name = "type")
    public String type;
    //上边距
    @JSONField(name = "top")
    public String top;
    //左边距
    @JSONField(name = "left")
    public String left;
    //宽度
    @JSONField(name = "width")
    public String width;
    //高度
    @JSONField(name = "height")
    public String height;
    //层次关系
    @JSONField(name = "zIndex")
    public Integer zIndex;
    //背景色
    @JSONField(name = "background")
    public String background;

    /**
     * Kept as a raw JSONObject, so any keys under input pass through without a fixed schema.
     */
    @JSONField(name = "input")
    public JSONObject input;
}
