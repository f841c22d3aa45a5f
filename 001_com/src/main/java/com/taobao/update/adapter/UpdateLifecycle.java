/*
 * Contract for an update handler: doUpdate starts a regular, test or explicit-version update, and
 * the remaining callbacks are notified of background, foreground, exit and post-update
 * transitions.
 */
package com.taobao.update.adapter;

import com.taobao.verify.Verifier;

/**
 * 处理不同Update类型的接口。
 */
public abstract interface UpdateLifecycle {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * 处理update的接口
     *
     * @param fromUrl    测试地址或指定版本，为空时执行常规更新
     * @param background 是否为后台更新
     */
    abstract void doUpdate(String fromUrl, boolean background);

    /**
     * 切入到后台
     */
    abstract void onBackground();

    abstract void afterUpdate();

    /**
     * 前台
     */
    abstract void onForeground();


    /**
     * 退出
     */
    abstract void onExit();

}
