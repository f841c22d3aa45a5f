/*
 * Describes an index card component as a title plus a gallery of card items laid out in columns.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.card;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;

import java.util.List;

/**
 * 指标卡Bo
 */
public class UiIndexCardBO extends BaseUiComponentBO {
    /**
     * Stays 2 unless a value is set or read in.
     */
    public int columnNum = 2;
    public String title;
    public List<UiIndexCardItemBO> cardGallery;
}
