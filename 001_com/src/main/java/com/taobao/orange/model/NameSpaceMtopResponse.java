package com.taobao.orange.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The gateway's answer for one namespace: data is the JSON text of the ConfigDO.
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
