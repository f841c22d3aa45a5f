/*
 * The current user returned by getUserInfo. Most fields bind to JSON keys of the same name.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.profile;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * UserInfoBO.
 */
public class UserInfoBO implements INetwork {
    @JSONField(name = "userId")
    public String userId;

    @JSONField(name = "userName")
    public String userName;

    @JSONField(name = "photoPath")
    public String photoPath;

    @JSONField(name = "wangwang")
    public String wangwang;

    @JSONField(name = "email")
    public String email;

    /**
     * mobilePhone is read from the JSON key "telephone".
     */
    @JSONField(name = "telephone")
    public String mobilePhone;

}
