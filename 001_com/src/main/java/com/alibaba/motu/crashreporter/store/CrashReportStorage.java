/*
 * Keeps each crash report as a file in a private app folder, with time, type and id in the file
 * name and the text as UTF-8 content. store writes a file and then trims the folder to
 * MAX_REPORTS. list reads the files back in name order, and remove deletes a file by the same
 * name. Every public method is synchronized on the instance, so a store, list or remove never runs
 * at the same time as another.
 */
package com.alibaba.motu.crashreporter.store;

import android.content.Context;

import com.alibaba.motu.crashreporter.global.CrashReportDataForSave;
import com.alibaba.motu.crashreporter.logger.MotuLogger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores each report as one file of the app's private "motu_reports" folder, named
 * time_type_id.report. At most MAX_REPORTS are kept; the oldest go first.
 */
public class CrashReportStorage implements ICrashReportStorage {

    /**
     * Example: with 22 files after a store, the first two in name order are deleted.
     */
    private static final int MAX_REPORTS = 20;
    private static final String SUFFIX = ".report";

    private final File mDir;

    public CrashReportStorage(Context context) {
        mDir = context.getDir("motu_reports", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized boolean store(CrashReportDataForSave data) {
        // A report with the same time, type and id overwrites the earlier file.
        File file = new File(mDir, data.time + "_" + data.type + "_" + data.id + SUFFIX);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            MotuLogger.e("store report", e);
            return false;
        }
        List<File> files = files();
        // Runs only after a successful write. Because files() sorts by name, the smallest times go
        // first as long as all times have the same number of digits.
        for (int i = 0; i < files.size() - MAX_REPORTS; i++) {
            files.get(i).delete();
        }
        return true;
    }

    @Override
    public synchronized List<CrashReportDataForSave> list() {
        List<CrashReportDataForSave> reports = new ArrayList<CrashReportDataForSave>();
        for (File file : files()) {
            // split with limit 3 keeps any underscores in the id inside parts[2]; time and type
            // must hold none.
            String[] parts = file.getName().substring(0, file.getName().length() - SUFFIX.length()).split("_", 3);
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                byte[] bytes = new byte[(int) file.length()];
                in.readFully(bytes);
                CrashReportDataForSave data = new CrashReportDataForSave();
                data.time = Long.parseLong(parts[0]);
                data.type = Integer.parseInt(parts[1]);
                data.id = parts[2];
                data.content = new String(bytes, StandardCharsets.UTF_8);
                reports.add(data);
            } catch (IOException | RuntimeException e) {
                MotuLogger.e("read report " + file.getName(), e);
            }
        }
        return reports;
    }

    @Override
    public synchronized void remove(CrashReportDataForSave data) {
        // The name is rebuilt from the fields, so data must carry the time, type and id it was
        // stored with; the result of delete is ignored.
        new File(mDir, data.time + "_" + data.type + "_" + data.id + SUFFIX).delete();
    }

    private List<File> files() {
        File[] files = mDir.listFiles();
        List<File> list = new ArrayList<File>();
        if (files != null) {
            // File sorts by path text, not by number.
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().endsWith(SUFFIX)) {
                    list.add(f);
                }
            }
        }
        return list;
    }
}
