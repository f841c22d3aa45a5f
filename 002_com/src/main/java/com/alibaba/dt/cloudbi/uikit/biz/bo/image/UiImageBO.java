/*
 * Adds an image's network URL, style string and content to the base component fields. It also
 * gives named constants for style values.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.image;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * UiImageBO
 */
public class UiImageBO extends BaseUiComponentBO {
    public static final String STYLE_100 = "100% 100%";
    public static final String STYLE_COVER = "cover";
    public static final String STYLE_CONTAIN = "contain";
    public static final String STYLE_REPEAT = "repeat";
    public static final String STYLE_CENTER = "center";

    /**
     * Read and written under the JSON key networkurl, all lower case, matching the field.
     */
    @JSONField(name = "networkurl")
    public String networkurl;

    /**
     * A free string, so values other than the STYLE constants pass through unchanged.
     */
    @JSONField(name = "imgStyle")
    public String imgStyle;

    /**
     * 图片内容
     */
    @JSONField(name = "img_content")
    public String imgContent;

}
