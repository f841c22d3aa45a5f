package com.taobao.tao.log.file;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes the formatted lines of LogCache to one log file, buffered; a new file gets the header
 * first. A file that reaches the size limit is closed and the next lines go to a new one. The
 * current file's name is kept in the preferences (LogCache reads it back under MOREFILE), and the
 * folder keeps the newest files of the process only.
 */
public class LogFileManager {

    private static final String TAG = "TLog.LogFileManager";
    private static final int MAX_FILES = 10;

    private String mFileName;
    private BufferedWriter mWriter;
    private long mLength;
    /** The size limit, read from the preferences when a file is opened. */
    private long mMaxLength;

    public LogFileManager(String fileName) {
        mFileName = fileName;
    }

    public boolean init() {
        Context context = TLogInitializer.getContext();
        try {
            File file = new File(mFileName);
            file.getParentFile().mkdirs();
            boolean isNew = !file.exists() || file.length() == 0;
            FileOutputStream out = new FileOutputStream(file, true);
            if (isNew) {
                try {
                    out.write(TLogUtils.createFileHeader());
                } catch (IOException e) {
                    out.close();
                    throw e;
                }
            }
            mWriter = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
            mLength = file.length();
            mMaxLength = TLogUtils.getLogFileLength(context);
            String process = TLogUtils.getProcessName(context);
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("tlog_current_file_name" + process, mFileName).apply();
            TLogUtils.checkFile(file.getParent(), process.replace(':', '_') + "_", MAX_FILES);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "can't open " + mFileName, e);
            return false;
        }
    }

    public void write(String line) {
        if (mWriter == null) {
            return;
        }
        try {
            mWriter.write(line);
            mLength += line.getBytes(StandardCharsets.UTF_8).length;
            if (mLength >= mMaxLength) {
                renameFile();
            }
        } catch (IOException e) {
            Log.e(TAG, "write", e);
        }
    }

    public void flushBuffer() {
        try {
            if (mWriter != null) {
                mWriter.flush();
            }
        } catch (IOException e) {
            Log.e(TAG, "flush", e);
        }
    }

    /**
     * Closes the current file, which keeps its name, and goes on in a new one.
     */
    public void renameFile() {
        close();
        mFileName = TLogUtils.getAbsoluteFileName(TLogInitializer.getContext(), null);
        init();
    }

    public void close() {
        try {
            if (mWriter != null) {
                mWriter.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close", e);
        }
        mWriter = null;
    }

    public String getCurrentFileName() {
        return mFileName;
    }
}
