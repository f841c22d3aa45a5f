package com.taobao.orange.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The gateway's answer for the index query: data is the JSON text of the IndexDO.
 */
public class IndexMtopResponse extends BaseOutDo {
    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
