/*
 * Small helpers: a check for the main thread, and a pair of methods that write an object to a file
 * with Java serialisation and read it back. Both file methods log any failure and return false or
 * null instead of throwing.
 */
package mtopsdk.common.util;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * mtop 工具类
 */
public class MtopUtils {

    private static final String TAG = "mtopsdk.MtopUtils";

    public static boolean isMainThread() {
        // myLooper is null on a thread without a looper, and such a thread counts as not the main
        // one.
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Java-serialises the object into dir/fileName, written through a temporary file so a failed
     * write leaves the previous file in place.
     */
    public static boolean writeObject(Serializable object, File dir, String fileName) {
        File tmp = new File(dir, fileName + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(object);
            out.close();
            // Clearing the reference after the explicit close keeps the finally block from closing
            // the stream a second time.
            out = null;
            // The result is the rename's outcome, so a temporary file that was written but could
            // not be renamed still gives false.
            return tmp.renameTo(new File(dir, fileName));
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[writeObject] write " + fileName + " failed", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Reads back what {@link #writeObject} wrote; null when the file is missing or unreadable.
     */
    public static Object readObject(File dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // Returns the object as it was written; the caller casts it to the type it expects.
            return in.readObject();
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[readObject] read " + fileName + " failed", e);
            return null;
        } finally {
            // Closes the stream on both paths, including after a failed read.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
