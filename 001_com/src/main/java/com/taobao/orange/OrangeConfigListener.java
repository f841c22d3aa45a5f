package com.taobao.orange;

/**
 * Told when a namespace's config changes.
 */
public interface OrangeConfigListener {
    void onConfigUpdate(String namespace);
}
