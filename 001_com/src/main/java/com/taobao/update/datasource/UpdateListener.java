package com.taobao.update.datasource;

import com.alibaba.fastjson.JSONObject;

/**
 * Told of the update data of one type (as "cmd") when it arrives.
 */
public interface UpdateListener {

    /**
     * @param force  the data says it must be applied
     * @param source where the data came from (UpdateConstant.MTOP, SCAN)
     */
    void onUpdate(boolean force, JSONObject jsonObject, String source);
}
