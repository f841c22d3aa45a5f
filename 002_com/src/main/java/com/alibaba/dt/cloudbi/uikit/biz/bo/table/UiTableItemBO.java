/*
 * One display cell of a two-dimensional table: its text, text color, background color and an
 * optional conditional-format icon. The one-argument constructor uses DEFAULT_TEXT_COLOR on a
 * transparent background with no icon. Every constructor chains to the four-argument one, which
 * assigns all the fields.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.table;

import android.graphics.Color;

import com.alibaba.dt.util.network.model.INetwork;

/**
 * <p>展示业务，二维数组中的单元格</p>
 */
public class UiTableItemBO implements INetwork {

    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#999999");

    /**
     * 展示文本
     */
    public String value;

    /**
     * 文字颜色
     */
    public int textColor;

    /**
     * 背景颜色
     */
    public int bgColor;

    public UiTableCondFormatBO.CondFormatIconEnum icon;

    public UiTableItemBO(String val) {
        this(val, DEFAULT_TEXT_COLOR, Color.TRANSPARENT);
        value = val;
    }

    public UiTableItemBO(String val, int color, int bgColor) {
        this(val, color, bgColor, null);
    }

    public UiTableItemBO(String val, int color, int bgColor, UiTableCondFormatBO.CondFormatIconEnum icon) {
        this.value = val;
        this.textColor = color;
        this.bgColor = bgColor;
        this.icon = icon;
    }

}
