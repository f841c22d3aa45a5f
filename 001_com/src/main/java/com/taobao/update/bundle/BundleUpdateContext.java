/*
 * Extends the shared task context with the bundle update data, the download directory and path,
 * and a string-keyed map used by the bundle update stages.
 */
package com.taobao.update.bundle;

import com.taobao.update.framework.TaskContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态部署更新的上下文
 */
public class BundleUpdateContext extends TaskContext {
    public BundleUpdateData bundleUpdateData;

    public String downloadDir;

    public String downloadPath;

    public Map<String, Object> updateBundles = new HashMap<String, Object>();

}
