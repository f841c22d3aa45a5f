/*
 * Base for parsed responses; fastjson maps the JSON "code" key to responseCode.
 */
package com.alibaba.dt.util.network.base;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseResponse {

    @JSONField(name = "code")
    public String responseCode;
}
