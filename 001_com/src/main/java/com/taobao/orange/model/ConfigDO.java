package com.taobao.orange.model;

import java.util.Map;

/**
 * One namespace's config: its version and its key/value content.
 */
public class ConfigDO {
    public String name;
    public String version;
    public Map<String, String> content;

    @Override
    public String toString() {
        return "ConfigDO{name=" + name + ", version=" + version + ", content=" + content + "}";
    }
}
