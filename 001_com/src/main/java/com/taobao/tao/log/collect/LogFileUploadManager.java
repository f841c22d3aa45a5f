package com.taobao.tao.log.collect;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogResponseUtils;
import com.taobao.tao.log.file.LogCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.upload.FileUploadBaseListener;

/**
 * Uploads the current log file for a remote command: asks LogCache to flush, and once it has
 * (flushFinish) zips and uploads the file (LogFileUploader), then answers the command with the
 * file's URL or the error.
 */
public class LogFileUploadManager {

    private static LogFileUploadManager sInstance;

    private final List<Map<String, String>> mPending = new ArrayList<Map<String, String>>();

    private LogFileUploadManager() {
    }

    public static synchronized LogFileUploadManager getInstances(Context context) {
        if (sInstance == null) {
            sInstance = new LogFileUploadManager();
        }
        return sInstance;
    }

    /**
     * @param params the command's ids, sent back with the answer
     */
    public void uploadLogFile(Map<String, String> params) {
        synchronized (mPending) {
            mPending.add(params);
        }
        LogCache cache = LogCache.getInstance();
        cache.init();
        cache.flushBuffer();
    }

    /**
     * Called by LogCache after a flush; flushed is false when no log file was written yet.
     */
    public void flushFinish(boolean flushed) {
        List<Map<String, String>> pending;
        synchronized (mPending) {
            pending = new ArrayList<Map<String, String>>(mPending);
            mPending.clear();
        }
        String fileName = LogCache.getInstance().getCurrentFileName();
        for (final Map<String, String> params : pending) {
            if (!flushed || fileName == null || !new File(fileName).exists()) {
                TLogResponseUtils.sendResponse(TLogConstant.COMMAND_UPLOAD_LOG, "no log file", TLogConstant.ERROR_NO_LOG,
                        params, false, null);
                continue;
            }
            final String uploadedName = new File(fileName).getName();
            LogFileUploader.uploadFile(fileName, new FileUploadBaseListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish(String url) {
                    JSONObject result = new JSONObject();
                    result.put("url", url);
                    result.put("fileName", uploadedName);
                    TLogResponseUtils.sendResponse(TLogConstant.COMMAND_UPLOAD_LOG, "", "", params, true, result);
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    TLogResponseUtils.sendResponse(TLogConstant.COMMAND_UPLOAD_LOG, errMsg, TLogConstant.ERROR_UPLOAD,
                            params, false, null);
                }
            }, params);
        }
    }
}
