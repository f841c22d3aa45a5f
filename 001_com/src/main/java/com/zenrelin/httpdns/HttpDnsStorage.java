/*
 * Keeps the cache table's address map in a file under the app's files directory, using Java
 * serialisation. read merges the stored map into the table and write stores a snapshot. Both are
 * synchronised on the shared instance, so a read and a write never overlap. Both do nothing until
 * setContext supplies a context.
 */
package com.zenrelin.httpdns;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * httpdns 存贮: the cache table kept in a file of the app, read at start, written after each
 * lookup, while local file caching is on.
 */
public class HttpDnsStorage {

    private static final HttpDnsStorage instance = new HttpDnsStorage();
    private static final String FILE_NAME = "httpdns_cache";

    private volatile Context context;

    public static HttpDnsStorage getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private File file() {
        // Null when no context is set or the local file cache switch is off, which turns both read
        // and write into no-ops.
        return context == null || !HttpDnsArgs.getInstance().isLocalFileCache.get() ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    @SuppressWarnings("unchecked")
    synchronized void read() {
        File f = file();
        if (f == null || !f.isFile()) {
            return;
        }
        try (FileInputStream fin = new FileInputStream(f);
             ObjectInputStream in = new ObjectInputStream(fin)) {
            Map<String, ArrayList<HttpDnsOrigin>> stored = (Map<String, ArrayList<HttpDnsOrigin>>) in.readObject();
            in.close();
            HttpDnsCacheTable table = HttpDnsCacheTable.getInstance();
            for (Map.Entry<String, ArrayList<HttpDnsOrigin>> e : stored.entrySet()) {
                // Stored entries only fill hosts with no address yet, so answers already fetched
                // in this process are not replaced by older ones from the file.
                if (table.getHttpDnsOrigin(e.getKey()) == null) {
                    table.update(e.getKey(), e.getValue());
                }
            }
        } catch (Exception e) {
            // A corrupt file or an unknown class is logged and leaves the table as it was, apart
            // from entries already merged.
            HttpDnsLog.Loge("httpdns", "read cache file failed " + e);
        }
    }

    synchronized void write() {
        File f = file();
        if (f == null) {
            return;
        }
        try (FileOutputStream fout = new FileOutputStream(f);
             ObjectOutputStream out = new ObjectOutputStream(fout)) {
            out.writeObject(HttpDnsCacheTable.getInstance().snapshot());
            out.close();
        } catch (Exception e) {
            HttpDnsLog.Loge("httpdns", "write cache file failed " + e);
        }
    }
}
