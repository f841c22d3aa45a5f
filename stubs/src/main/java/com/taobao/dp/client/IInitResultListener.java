package com.taobao.dp.client;

/**
 * Stand-in for the device security SDK's init callback: the umid token and a result code (200 ok).
 */
public interface IInitResultListener {
    void onInitFinished(String umidToken, int resultCode);
}
