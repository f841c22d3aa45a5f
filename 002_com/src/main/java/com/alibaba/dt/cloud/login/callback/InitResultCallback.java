package com.alibaba.dt.cloud.login.callback;

/**
 * 初始化结果回调
 */
public interface InitResultCallback extends FailureCallback {

    /**
     * 初始化成功
     */
    void onSuccess();
}
