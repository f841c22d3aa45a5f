package com.taobao.tlog.adapter;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Stand-in for TLog's log upload adapter: writes the report's parameters as a text file in the
 * app's cache directory and hands it to the mtop file upload under the business code "tlog".
 */
public class TLogFileUploader {

    public static void uploadLogFile(Context context, Map<String, Object> params) throws Exception {
        File file = new File(context.getCacheDir(), "tlog-report-" + System.currentTimeMillis() + ".txt");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.toString().getBytes("UTF-8"));
        out.close();
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(file.getAbsolutePath());
        info.setBizCode("tlog");
        FileUploadMgr.getInstance().addTask(info, null);
    }
}
