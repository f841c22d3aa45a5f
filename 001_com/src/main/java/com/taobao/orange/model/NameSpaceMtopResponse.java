package com.taobao.orange.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * MTOP answer whose data is the JSON text of the namespace config (ConfigDO), parsed by the request.
 */
public class NameSpaceMtopResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
