package com.taobao.nbcache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the native block cache (a native library in the real SDK): one directory per block
 * under the cache directory, one file per key. A block may be gzip-compressed and size-limited;
 * a removable block drops its oldest entries to stay under its limit.
 */
public class MultiNBCache {

    private static File root;
    private static final Map<String, ConfigObject> configs = new HashMap<String, ConfigObject>();

    public static synchronized boolean isInited() {
        return root != null;
    }

    public static synchronized boolean init(String dir, Context context) {
        if (dir == null || dir.length() == 0) {
            if (context == null) {
                return false;
            }
            dir = new File(context.getFilesDir(), "nbcache").getAbsolutePath();
        }
        File f = new File(dir);
        if (!f.isDirectory() && !f.mkdirs()) {
            return false;
        }
        root = f;
        return true;
    }

    public static synchronized boolean setBlockConfig(String blockName, ConfigObject config) {
        if (root == null || blockName == null || config == null) {
            return false;
        }
        configs.put(blockName, config);
        return true;
    }

    public static synchronized byte[] read(String blockName, String key) throws Exception {
        File f = file(blockName, key);
        if (f == null || !f.isFile()) {
            return null;
        }
        InputStream in = new FileInputStream(f);
        if (config(blockName).isCompress) {
            in = new GZIPInputStream(in);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * @param overwrite false keeps an existing entry
     * @param expireSeconds not used: entries live until removed or dropped for space
     */
    public static synchronized boolean write(String blockName, String key, byte[] data, boolean overwrite, int expireSeconds)
            throws Exception {
        File f = file(blockName, key);
        if (f == null || data == null || (!overwrite && f.exists())) {
            return false;
        }
        ConfigObject config = config(blockName);
        if (config.blockSize > 0 && data.length > config.blockSize) {
            return false;
        }
        f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        if (config.isCompress) {
            out = new GZIPOutputStream(out);
        }
        try {
            out.write(data);
        } finally {
            out.close();
        }
        trim(f.getParentFile(), config, f);
        return true;
    }

    public static synchronized boolean remove(String blockName, String key) {
        File f = file(blockName, key);
        return f != null && f.delete();
    }

    public static synchronized boolean removeBlock(String blockName) {
        File f = file(blockName, null);
        if (f == null || !f.isDirectory()) {
            return false;
        }
        File[] files = f.listFiles();
        if (files != null) {
            for (File entry : files) {
                entry.delete();
            }
        }
        return f.delete();
    }

    private static ConfigObject config(String blockName) {
        ConfigObject config = configs.get(blockName);
        return config != null ? config : new ConfigObject();
    }

    /** Drops the oldest entries (never the one just written) while a removable block is over its limit. */
    private static void trim(File dir, ConfigObject config, File keep) {
        if (config.blockSize <= 0 || !config.isRemovable) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > config.blockSize; i++) {
            if (!files[i].equals(keep)) {
                total -= files[i].length();
                files[i].delete();
            }
        }
    }

    private static File file(String blockName, String key) {
        if (root == null || blockName == null || blockName.length() == 0) {
            return null;
        }
        File block = new File(root, hex(blockName));
        return key == null ? block : new File(block, hex(key));
    }

    /** SHA-1 of the name, so any key makes a valid file name */
    private static String hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
