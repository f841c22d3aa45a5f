/*
 * Turns a stored crash report into one UT event and then drops it from storage. initSender must
 * run first, because it sets the storage that send removes from and sendAll reads. send filters by
 * report kind and builds a flat map of strings. The map holds the fixed keys, then the app's
 * fields under their enum names, then the gzipped text. send hands that map to UT's default
 * tracker. sendAll replays every stored report through send.
 */
package com.alibaba.motu.crashreporter.sender;

import android.content.Context;
import android.util.Base64;

import com.alibaba.motu.crashreporter.MotuCrashConstants;
import com.alibaba.motu.crashreporter.builder.ICrashReportBuilder;
import com.alibaba.motu.crashreporter.global.CrashReportDataForSave;
import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.alibaba.motu.crashreporter.logger.MotuLogger;
import com.alibaba.motu.crashreporter.store.ICrashReportStorage;
import com.ut.mini.UTAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the reports through UT, on the page MOTU_REPORTER_SDK_SEND: the report's kind, id and
 * time, the app's fields, and the text gzipped and in Base64. A report that has been handed over
 * leaves the storage.
 */
public class CrashReportSender implements ICrashReportSender {

    private ICrashReportStorage mStorage;

    @Override
    public boolean initSender(Context context, ICrashReportBuilder builder, ICrashReportStorage storage, ICrashReportStorage backUpStorage) {
        // Only the primary storage is kept; context, builder and backUpStorage are not read. A
        // null storage returns false.
        mStorage = storage;
        return storage != null;
    }

    /**
     * @param sendFlags MotuCrashConstants.SEND_JAVA, SEND_STUCK or SEND_ALL: the kinds sent
     */
    @Override
    public void send(CrashReportDataForSave data, Map<CrashReportField, String> fields, int sendFlags) {
        // An ANR report needs the SEND_STUCK bit in sendFlags and any other type needs SEND_JAVA;
        // a report whose bit is not set returns at once and stays stored.
        int kind = data.type == MotuCrashConstants.ANDROID_ANR ? MotuCrashConstants.SEND_STUCK : MotuCrashConstants.SEND_JAVA;
        if ((sendFlags & kind) == 0) {
            return;
        }
        try {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("event", "crash");
            hit.put("page", MotuCrashConstants.MOTU_REPORTER_SDK_SEND);
            hit.put("type", String.valueOf(data.type));
            hit.put("reportId", data.id);
            hit.put("reportTime", String.valueOf(data.time));
            // Fields are put after the fixed keys, so a field whose enum name equals one of those
            // keys replaces it. Content is put last, so no field can replace it.
            for (Map.Entry<CrashReportField, String> e : fields.entrySet()) {
                hit.put(e.getKey().name(), e.getValue());
            }
            hit.put("content", compress(data.content));
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
            // Reached only when no IOException was thrown, so a failed compression leaves the
            // report stored for a later sendAll.
            mStorage.remove(data);
        } catch (IOException e) {
            MotuLogger.e("send report " + data.id, e);
        }
    }

    @Override
    public void sendAll(Map<CrashReportField, String> fields) {
        // Every stored report is offered with SEND_ALL, and the filter in send then keeps only the
        // kinds whose bit SEND_ALL holds.
        for (CrashReportDataForSave data : mStorage.list()) {
            send(data, fields, MotuCrashConstants.SEND_ALL);
        }
    }

    private static String compress(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(text.getBytes(StandardCharsets.UTF_8));
        // close finishes the gzip stream and writes its trailer; bytes taken before it would be
        // incomplete.
        gzip.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
