/*
 * The tenant profile returned by getEnterpriseProfileInfo. Every field is a String bound to the
 * JSON key of the same name, so a missing key leaves that field null.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.profile;

import com.alibaba.dt.util.network.model.INetwork;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * EnterpriseProfileBO
 */
public class EnterpriseProfileBO implements INetwork {

    @JSONField(name = "tenantId")
    public String tenantId;

    @JSONField(name = "version")
    public String version;

    /**
     * The end time is kept as the raw String and is not parsed into a date here.
     */
    @JSONField(name = "orderEndTime")
    public String orderEndTime;

    @JSONField(name = "enterpriseEnname")
    public String enterpriseEnname;

    @JSONField(name = "enterpriseZhname")
    public String enterpriseZhname;

    @JSONField(name = "enterpriseEmail")
    public String enterpriseEmail;

    @JSONField(name = "enterpriseTel")
    public String enterpriseTel;

    @JSONField(name = "enterpriseLogo")
    public String enterpriseLogo;
}
