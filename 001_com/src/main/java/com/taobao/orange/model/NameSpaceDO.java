package com.taobao.orange.model;

/**
 * One namespace in the index: its config version, and where its content can be fetched
 * (resourceId on the index's cdn, checked against md5).
 */
public class NameSpaceDO {
    public String name;
    public String version;
    public String resourceId;
    public String md5;

    @Override
    public String toString() {
        return "NameSpaceDO{name=" + name + ", version=" + version + ", resourceId=" + resourceId + "}";
    }
}
