package com.taobao.orange.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * MTOP answer whose data is the JSON text of the merged index (IndexDO), parsed by the request.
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
