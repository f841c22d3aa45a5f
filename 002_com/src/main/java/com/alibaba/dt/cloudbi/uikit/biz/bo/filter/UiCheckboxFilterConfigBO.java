package com.alibaba.dt.cloudbi.uikit.biz.bo.filter;

import java.util.List;

/**
 * CheckboxFilterBO
 *
 */
public class UiCheckboxFilterConfigBO extends UiFilterConfigBO {

    /**
     * 配置:当前filter选中的维度成员
     **/
    public List<String> v;

    // 配置:当前过滤器的pid
    public String pid;

    // 配置:当前过滤器的pcode
    public String pcode;

    // 配置:当前过滤器设置的id
    public List<String> id;

}
