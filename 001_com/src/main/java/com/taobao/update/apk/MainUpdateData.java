package com.taobao.update.apk;

import android.text.TextUtils;

import com.taobao.update.utils.UpdateUtils;

import java.io.Serializable;

/**
 * A new apk offered by the update server ("main" update data).
 */
public class MainUpdateData implements Serializable {
    public String version;
    /** what is new, shown to the user */
    public String info;
    public String downloadUrl;
    public String httpsUrl;
    public String packageUrl;
    public String md5;
    public long size;
    public String etag;
    public String channelNum;
    /** 0 never ask by itself, 1 ask (remindCount times a day), 2 the update is forced */
    public int remindStrategy;
    public int remindCount;

    public String getDownloadUrl() {
        if (!TextUtils.isEmpty(httpsUrl) && UpdateUtils.isUseHttps()) {
            return httpsUrl;
        }
        return !TextUtils.isEmpty(downloadUrl) ? downloadUrl : packageUrl;
    }
}
