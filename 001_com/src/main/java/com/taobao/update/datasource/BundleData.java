package com.taobao.update.datasource;

import java.util.List;

/**
 * Bundles offered for download, as a listing of name, version, file url, md5 and size.
 */
public class BundleData {

    public List<Item1> bundles;

    public static class Item1 {
        public String name;
        public String version;
        public String url;
        public String md5;
        public int size;
    }
}
