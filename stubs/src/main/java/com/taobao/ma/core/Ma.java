package com.taobao.ma.core;

import com.taobao.ma.common.config.MaConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Ma (barcode) SDK's entry point: keeps the config given at init. There is no
 * native library to load; decoding is done by the stand-in core (com.taobao.ma.decode.MaDecode).
 */
public class Ma {

    private static volatile MaConfig sConfig = new MaConfig();

    public static void init(MaConfig config) {
        if (config != null) {
            sConfig = config;
        }
    }

    public static MaConfig getMaConfig() {
        return sConfig;
    }

    /** The config's tracking values, sent along with the barcode pages' URLs. */
    public static Map<String, String> getUtMap() {
        MaConfig config = sConfig;
        Map<String, String> map = new HashMap<String, String>();
        map.put("appkey", config.appkey);
        map.put("utdid", config.utdid);
        map.put("onesdkversion", config.onesdkversion);
        return map;
    }
}
