/*
 * A serializable description of a bundle update with per-bundle Item entries; two helpers pick the
 * version and the download URL to use.
 */
package com.taobao.update.bundle;

import android.text.TextUtils;

import com.taobao.update.utils.UpdateUtils;

import java.io.Serializable;
import java.util.List;

public class BundleUpdateData implements Serializable {

    public String version;

    public String baseVersion;

    //服务端告知的下载地址
    public String url;
    //https的下载地址
    public String httpsUrl;

    public String md5;

    public long size;

    public int updateStrategy;

    public String etag;

    public List<Item> updateBundles;

    public boolean diffBundleDex;

    public boolean rollback;


    public static class Item implements Serializable {
        public String version;
        //current version in device
        public String srcVersion;
        public String name;
        public boolean isMainDex;
        public List<String> dependency;
    }

    public String getUpdateVersion() {
        // An empty version falls back to baseVersion.
        return TextUtils.isEmpty(version) ? baseVersion : version;
    }

    public String getDownloadUrl() {
        String target = url;
        // The HTTPS address replaces url only when it is non-empty and UpdateUtils.isUseHttps()
        // allows it; otherwise url is returned as it is.
        if (!TextUtils.isEmpty(httpsUrl) && UpdateUtils.isUseHttps()) {
            target = httpsUrl;
        }
        return target;
    }
}
