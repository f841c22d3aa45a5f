/*
 * A fastjson model holding one avatar_url string from the JSON.
 */
package com.alibaba.dt.cloudbi.page.biz.bo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * HttpsResponse.
 */
public class HttpsResponse {
    @JSONField(name = "avatar_url")
    public String avatar_url;


}
