package com.taobao.downloader.request;

/**
 * One file to download. Two items with the same url and md5 are one download.
 */
public class Item {
    public String url;
    /** expected md5 of the file, lower or upper case hex; empty means not checked */
    public String md5;
    /** expected size in bytes, 0 when unknown */
    public long size;
    /** file name to store under; by default the last segment of the url's path */
    public String name;

    public Item() {
    }

    public Item(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Item)) return false;
        Item item = (Item) o;
        return (url != null ? url.equals(item.url) : item.url == null)
                && (md5 != null ? md5.equals(item.md5) : item.md5 == null);
    }

    @Override
    public int hashCode() {
        return 31 * (url != null ? url.hashCode() : 0) + (md5 != null ? md5.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Item{url=" + url + ", md5=" + md5 + ", size=" + size + '}';
    }
}
