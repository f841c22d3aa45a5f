package com.alibaba.motu.crashreporter;

import com.taobao.verify.Verifier;

public class ReporterEnvironment {
    public String appKey;
    public String appVersion;
    public String channel;
    public String userNick;
    /**
     * default value is -1, <br>
     * when it is real value, modify it to the real.
     */
    public long startupTime;
    /**
     * motu so full path
     */
    public String motuSoPath;

    // for taobao
    public String appDefaultKeyForTaobao;
    public String appDefaultVersionForTaobao;

    public ReporterEnvironment () {
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Every string starts empty rather than null, so none is null unless a caller assigns
        // null.
        this.appKey = "";
        // The Taobao defaults are separate fields and do not fill appKey or appVersion.
        this.appDefaultKeyForTaobao = "YOUR_DEFAULT_APP_KEY";
        this.appVersion = "";
        this.appDefaultVersionForTaobao = "1.0-defaultCrash";
        this.channel = "";
        this.userNick = "";
        this.startupTime = -1;
        this.motuSoPath = "";
    }
}
