package com.alibaba.dt.cloudbi.uikit.biz.bo.filter;

import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;

import java.util.List;

/**
 * UiFilterBO
 *
 */
public class UiFilterBO<T extends UiFilterConfigBO> extends BaseUiComponentBO {


    // 过滤器的名字
    public String name;

    // 过滤器绑定的变量
    public List<String> binds;

    // 过滤器的联动链接中编码
    public List<String> link;

    // 具体当前过滤的配置
    // UiDateFilterConfigBO ...
    public T config;

    public UiFilterBO() {
        this(null, null, null, null, null);
    }

    /**
     * Lists are stored by reference, not copied. link comes before binds in the parameters. The id
     * is the inherited component id.
     */
    public UiFilterBO(String id, String name, List<String> link,
                      List<String> binds, T config) {
        this.id = id;
        this.name = name;
        this.link = link;
        this.binds = binds;
        this.config = config;
    }
}
