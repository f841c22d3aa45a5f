package com.taobao.orange;

/**
 * Told when a namespace's config is loaded: from the local cache (isFromCache) or from the server.
 */
public interface OrangeConfigListenerV1 {
    void onConfigUpdate(String namespace, boolean isFromCache);
}
