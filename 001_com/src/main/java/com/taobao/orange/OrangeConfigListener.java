package com.taobao.orange;

/**
 * Told when the configs of a group it listens to change.
 */
public interface OrangeConfigListener {

    void onConfigUpdate(String groupName);
}
