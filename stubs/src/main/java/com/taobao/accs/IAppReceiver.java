package com.taobao.accs;

import java.util.Map;

/**
 * Stand-in for the ACCS SDK's app receiver (the ACCS connection core is not served): the app's
 * callbacks for bind results and data without a service, and its service map.
 */
public interface IAppReceiver {

    void onBindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onUnbindApp(int errorCode);

    void onData(String userId, String dataId, byte[] data);

    void onSendData(String dataId, int errorCode);

    String getService(String serviceId);

    Map<String, String> getAllServices();
}
