package com.taobao.update.datasource.local;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The update data the app holds: one entry per type ("main" apk update, "dynamic" bundle update,
 * "cmd" commands), with where it came from, and when it was fetched.
 */
public class UpdateInfo {

    public Map<String, UpdateData> updateList = new LinkedHashMap<String, UpdateData>();

    /** when the data was fetched from the update server, ms */
    public long timestamp;

    public static class UpdateData {
        public JSONObject value;
        /** false once the data was used or withdrawn */
        public boolean valid;
        public String from;
    }

    /** The entries of an update answer's "data": every object but "hasUpdate". */
    public static UpdateInfo from(JSONObject data, String from) {
        UpdateInfo info = new UpdateInfo();
        if (data != null) {
            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (value instanceof JSONObject) {
                    UpdateData entry = new UpdateData();
                    entry.value = (JSONObject) value;
                    entry.valid = true;
                    entry.from = from;
                    info.updateList.put(key, entry);
                }
            }
        }
        return info;
    }
}
