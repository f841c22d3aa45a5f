/*
 * Text component data holding a single content string.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.text;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;

/**
 * <p>UiTextBO</p>
 */

public class UiTextBO extends BaseUiComponentBO {

    public String content;

}
