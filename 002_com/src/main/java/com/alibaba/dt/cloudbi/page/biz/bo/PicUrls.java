/*
 * A fastjson model that maps the JSON array "pics" to a list of strings.
 */
package com.alibaba.dt.cloudbi.page.biz.bo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PicUrls {
    @JSONField(name = "pics")
    public List<String> picArray;
}
