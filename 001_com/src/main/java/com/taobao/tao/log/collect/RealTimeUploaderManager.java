package com.taobao.tao.log.collect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogResponseUtils;
import com.taobao.tao.log.query.TaskStatusInfo;

import java.util.Map;

/**
 * The real-time channel of a trace: while the trace's strategy lasts, LogCache hands its lines here
 * instead of to the file, and they go to the server in batches with the trace command's ids. The
 * last batch leaves when the strategy ends.
 */
public class RealTimeUploaderManager {

    private static final int BATCH = 20;
    private static final RealTimeUploaderManager INSTANCE = new RealTimeUploaderManager();

    private volatile TaskStatusInfo mStatus;
    private Map<String, String> mParams;
    private JSONArray mLines = new JSONArray();

    public static RealTimeUploaderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(TaskStatusInfo status, Map<String, String> params) {
        mStatus = status;
        mParams = params;
        mLines = new JSONArray();
    }

    public boolean isRealTimeChannalOver() {
        TaskStatusInfo status = mStatus;
        return status == null || status.isStop();
    }

    public synchronized void sendLog(String line) {
        if (mStatus == null) {
            return;
        }
        mLines.add(line);
        boolean over = mStatus.isStop();
        if (over || mLines.size() >= BATCH) {
            JSONObject content = new JSONObject();
            content.put("logs", mLines);
            TLogResponseUtils.sendResponse(TLogConstant.COMMAND_TRACE, "", "", mParams, true, content);
            mLines = new JSONArray();
        }
        if (over) {
            mStatus = null;
        }
    }
}
