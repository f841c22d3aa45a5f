package com.taobao.tao.log;

import android.app.ActivityManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * TLog's helpers: file names, sizes and headers, the day's bounds, and the payload encoding of the
 * remote debug protocol (Base64 of the UTF-8 text).
 */
public class TLogUtils {

    /** Preference key of the largest log file, in bytes. */
    public static final String KEY_FILE_SIZE = "tlog_file_size";
    private static final long DEFAULT_FILE_SIZE = 5 * 1024 * 1024;

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * A new log file of this process in the log folder: process_yyyyMMddHHmmssSSS[suffix].tlog.
     */
    public static String getAbsoluteFileName(Context context, String suffix) {
        String name = getProcessName(context).replace(':', '_') + "_"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + (suffix == null ? "" : suffix) + ".tlog";
        return TLogInitializer.getPath() + File.separator + name;
    }

    public static long getLogFileLength(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_FILE_SIZE, DEFAULT_FILE_SIZE);
    }

    public static String getDate() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** The end of today, in milliseconds. */
    public static long getTimesnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    /** The first line of each log file: who wrote it and when. */
    public static byte[] createFileHeader() {
        String header = "TLOG" + TLogConstant.DELIMITER + TLogInitializer.getAppkey() + TLogConstant.DELIMITER
                + TLogInitializer.getAppVersion() + TLogConstant.DELIMITER + TLogInitializer.getTTID()
                + TLogConstant.DELIMITER + System.currentTimeMillis() + TLogConstant.SEPARATOR;
        return header.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Keeps the newest max files of the folder whose names start with prefix, deleting the others.
     * A name that goes on with a letter past the prefix is another process's (com.x_push_... past
     * com.x_) and is left alone.
     */
    public static void checkFile(String path, final String prefix, int max) {
        File[] files = new File(path).listFiles(new java.io.FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile() && f.getName().startsWith(prefix)
                        && !f.getName().substring(prefix.length()).matches("[a-zA-Z].*");
            }
        });
        if (files == null || files.length <= max) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = max; i < files.length; i++) {
            files[i].delete();
        }
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static void clearDir(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile()) {
                files[i].delete();
            }
        }
    }

    /** Encodes a payload of the remote debug protocol. */
    public static String encrypt(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Decodes a payload of the remote debug protocol; null when it is not one. */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
