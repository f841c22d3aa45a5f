/*
 * Fastjson bean whose only field is read from the "avatar_url" key.
 */
package com.alibaba.dt.cloudbi.biz.bo;

import com.alibaba.fastjson.annotation.JSONField;

public class SampleHttpsResponse {

    @JSONField(name = "avatar_url")
    String avatar_url;

}
