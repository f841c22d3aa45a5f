/*
 * Binds the app to the ACCS push channel. The receiver logs user binding and send results and maps
 * service names to handler class names from a fixed table. After the bind it stores the device id
 * in a shared static field. Any exception during setup is logged, and the stored id is left as it
 * was.
 */
package com.alibaba.dt.cloudbi.sharelibrary.agoo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.utl.UtilityImpl;

import java.util.HashMap;
import java.util.Map;

public class AgooUtil {
    /**
     * Filled once in the static block; getService looks names up here and returns null for names
     * not listed.
     */
    private static final Map<String,String> SERVICES = new HashMap<String, String>();
    /**
     * Stays empty until registerAgoo reaches the end of its try block; volatile so other threads
     * see the new id.
     */
    public volatile static String AGOO_REGISTRATIONID = "";

    static {
        SERVICES.put("agooSend","org.android.agoo.accs.AgooService");
        SERVICES.put("agooAck","org.android.agoo.accs.AgooService");
        SERVICES.put("agooTokenReport","org.android.agoo.accs.AgooService");

        SERVICES.put("motu-remote","com.alibaba.dt.cloudbi.sharelibrary.tlog.AccsTlogService");
    }

    private AgooUtil(){}

    public static void registerAgoo(@NonNull Context context,String appKey, String ttid, EnvEnum env){
        try {
            IAppReceiver appReceiver = new IAppReceiver() {
                @Override public void onBindApp(int code) {}

                @Override public void onBindUser(String user, int errorCode) {
                    LogUtil.d("onBindUser=" + user + ", errorCode=" + errorCode);
                }

                @Override public void onUnbindUser(int errorCode) {
                    LogUtil.d("onUnbindUser=" + errorCode);
                }

                @Override public void onUnbindApp(int i) {}

                @Override public void onData(String userId, String dataId, byte[] bytes) {}

                @Override public void onSendData(String dataId, int errorCode) {
                    LogUtil.d("onSendData=dataId=" + dataId + ", errorCode=" + errorCode);
                }

                @Override public String getService(String serviceName) {
                    return SERVICES.get(serviceName);
                }

                @Override public Map<String, String> getAllServices() {
                    return null;
                }
            };

            // ACCS mode: 2 for the prepare environment, 3 otherwise
            ACCSManager.setMode(context, env==EnvEnum.PREPARE ? 2 : 3);
            ACCSManager.bindApp(context, appKey, ttid, appReceiver);

            // Read only after bindApp returns, so a bind that throws leaves this field unchanged.
            AGOO_REGISTRATIONID = UtilityImpl.getDeviceId(context);
        }catch (Exception e){
            LogUtil.e(e, "注册agoo失败");
        }
    }

}
