/*
 * A fastjson model whose field picArray is filled from the JSON key "comments".
 */
package com.alibaba.dt.cloudbi.page.biz.bo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * DashBoardResponse.
 */
public class DashBoardResponse {
    @JSONField(name = "comments")
    public List<PicUrls> picArray;
}
