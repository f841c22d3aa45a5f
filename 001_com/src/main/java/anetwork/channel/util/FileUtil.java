/*
 * Copies whole byte arrays to and from files, returning false or null instead of throwing on bad
 * input or I/O errors, and closing the stream in a finally block on every path.
 */
package anetwork.channel.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mtopsdk.common.util.TBSdkLog;

/**
 * 文件工具类
 */
public class FileUtil {

    private static final String TAG = "ANet.FileUtil";

    public static boolean byteToFile(byte[] data, File file) {
        // Null data or file returns false before any file is opened.
        if (data == null || file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // Creates the file, or truncates an existing one, before writing.
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            TBSdkLog.w(TAG, "[byteToFile] write " + file + " failed", e);
            return false;
        } finally {
            close(out);
        }
    }

    /** null when the file is missing or unreadable */
    public static byte[] filetoByte(File file) {
        // Directories also return null, since isFile is false for them.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Stops when read returns -1 at end of file; the whole content is buffered in memory.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            TBSdkLog.w(TAG, "[filetoByte] read " + file + " failed", e);
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // A failure while closing is ignored, so a completed write or read still reports
                // success.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
