/*
 * Holds bundle entries in insertion order; getBundles hands out the live map itself, so callers
 * add or replace entries by putting into it, and BundleInfo is a plain settable record.
 */
package android.taobao.atlas.bundleInfo;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for Atlas's bundle listing (Atlas is the maker's bundle framework): the bundles of one
 * app version by name, with what an update needs to know of each.
 */
public class BundleListing {

    private final LinkedHashMap<String, BundleInfo> mBundles = new LinkedHashMap<String, BundleInfo>();

    public LinkedHashMap<String, BundleInfo> getBundles() {
        return mBundles;
    }

    public static class BundleInfo {
        private String name;
        private String pkgName;
        private String version;
        private String url;
        private String md5;
        private long size;
        private String desc;
        private List<String> dependency;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<String> getDependency() {
            return dependency;
        }

        public void setDependency(List<String> dependency) {
            this.dependency = dependency;
        }
    }
}
