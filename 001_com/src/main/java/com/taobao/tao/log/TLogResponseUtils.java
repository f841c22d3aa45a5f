package com.taobao.tao.log;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.query.RemoteDebugBusiness;

import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;

/**
 * Answers a remote command: its result goes back to the server with the task's ids (putTaskRes).
 */
public class TLogResponseUtils {

    private static final String TAG = "TLog.Response";

    private static final MtopCallback.MtopFinishListener LISTENER = new MtopCallback.MtopFinishListener() {
        @Override
        public void onFinished(MtopFinishEvent event, Object context) {
            if (!event.getMtopResponse().isApiSuccess()) {
                Log.w(TAG, "response not taken: " + event.getMtopResponse().getRetCode());
            }
        }
    };

    /**
     * @param params the task's ids (taskId, commandId, session), null for none
     * @param content the command's result, or null
     */
    public static void sendResponse(int commandID, String errorMsg, String errorCode, Map<String, String> params,
                                    boolean success, JSONObject content) {
        if (!TLogInitializer.isInited()) {
            return;
        }
        JSONObject data = new JSONObject();
        if (params != null) {
            data.putAll(params);
        }
        data.put("commandID", commandID);
        data.put("success", success);
        data.put("errorCode", errorCode);
        data.put("errorMsg", errorMsg);
        data.put("userNick", TLogInitializer.getUserNick());
        data.put("content", content);
        RemoteDebugBusiness.getInstance(TLogInitializer.getContext(), TLogInitializer.getTTID())
                .responseTask(TLogInitializer.getAppVersion(), TLogInitializer.getAppkey(), data.toJSONString(), LISTENER);
    }
}
