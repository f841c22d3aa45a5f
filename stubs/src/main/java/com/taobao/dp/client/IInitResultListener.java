package com.taobao.dp.client;

/**
 * Stand-in for the device security SDK's init callback.
 */
public interface IInitResultListener {
    void onInitFinished(String umidToken, int resultCode);
}
