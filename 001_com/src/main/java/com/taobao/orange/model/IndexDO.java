package com.taobao.orange.model;

import java.util.List;

/**
 * The config index: its versions (sent back on the next query) and the namespaces with their
 * config versions.
 */
public class IndexDO {
    public String appIndexVersion;
    public String versionIndexVersion;
    public String cdn;
    public List<NameSpaceDO> mergedNamespaces;

    @Override
    public String toString() {
        return "IndexDO{appIndexVersion=" + appIndexVersion + ", versionIndexVersion=" + versionIndexVersion
                + ", cdn=" + cdn + ", mergedNamespaces=" + mergedNamespaces + "}";
    }
}
