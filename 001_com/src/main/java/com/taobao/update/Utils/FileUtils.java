package com.taobao.update.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small file helpers of the update SDK's test hooks and cleanup.
 */
public class FileUtils {

    /** Appends the text to the file, creating it when needed. */
    public static void writeFile(String text, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file, true);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** The file's text, or "" when it does not exist. */
    public static String readFile(File file) throws IOException {
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] b = new byte[(int) file.length()];
            int n = 0;
            int r;
            while (n < b.length && (r = in.read(b, n, b.length - n)) > 0) {
                n += r;
            }
            return new String(b, 0, n, "UTF-8");
        } finally {
            in.close();
        }
    }

    /** Deletes a file or a directory with all it holds. */
    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }
}
