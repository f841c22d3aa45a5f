/*
 * Fastjson bean holding one comment's picture list from the "pics" key.
 */
package com.alibaba.dt.cloudbi.biz.bo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Comment {

    @JSONField(name = "pics")
    public List<String> picArray;

}
