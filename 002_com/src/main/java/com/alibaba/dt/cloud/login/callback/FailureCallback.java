package com.alibaba.dt.cloud.login.callback;

/**
 * 失败回调
 */
public interface FailureCallback {

    /**
     *
     * @param code 错误码
     * @param errorMsg 错误提示信息
     */
    void onFailure(int code, String errorMsg);
}
