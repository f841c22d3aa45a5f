package com.alibaba.dt.cloudbi.uikit.biz.bo.line;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;

/**
 * <p>UiLineBO</p>
 */

public class UiLineBO extends BaseUiComponentBO {

    /**
     * 起始x位置
     */
    public String x1;

    /**
     * 截止x位置
     */
    public String x2;

    /**
     * 起始y位置
     */
    public String y1;

    /**
     * 截止y位置
     */
    public String y2;

    /**
     * 颜色
     */
    public String stroke;

    /**
     * 粗细
     */
    public String strokeWidth;

}
