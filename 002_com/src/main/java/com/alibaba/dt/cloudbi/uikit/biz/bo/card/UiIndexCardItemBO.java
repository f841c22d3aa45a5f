/*
 * Describes one card item as a main indicator and two small indicators. Each indicator pairs a
 * UiIndexCardIndexKeyBO key with an underscore-prefixed string value and a text label. The small
 * indicators also carry chain index type and type strings.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.card;

import com.alibaba.dt.util.network.model.INetwork;

/**
 * UiIndexCard Item数据结构
 */
public class UiIndexCardItemBO implements INetwork {
    /**
     * 指标名
     */
    public String mainIndicatorText;

    /**
     * 指标描述
     */
    public String mainIndicatorDescription;

    // main indicator
    public UiIndexCardIndexKeyBO mainIndicatorKey;
    public String _mainIndicatorValue;

    // small indicator 1
    public String smallIndicator1Text;
    public UiIndexCardIndexKeyBO smallIndicator1Key;
    public String _smallIndicator1Value;
    public String smallIndicator1ChainIndexType;

    public String smallIndicator1Type;

    // small indicator 2
    public String smallIndicator2Text;
    /**
     * Mirrors the small indicator 1 fields one for one.
     */
    public UiIndexCardIndexKeyBO smallIndicator2Key;
    public String _smallIndicator2Value;

    public String smallIndicator2ChainIndexType;
    public String smallIndicator2Type;

    /**
     * 主指标key
     */
    public String mainIndicatorKeyName;
}
