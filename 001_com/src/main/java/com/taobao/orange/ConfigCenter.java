/*
 * Holds one ConfigDO per namespace, shared between the thread that loads configs and callers that
 * read them from any thread. init stores the context in GlobalOrange, then queues loadCache
 * followed by updateIndex on Orange's single thread, so cached configs are in place before the
 * first network update. enterForeground queues another updateIndex once init has run. Each loaded
 * config goes into memory first, then into its file under files/orange, and then to the matching
 * listeners. Listeners sit in a copy-on-write list, so they can be added or removed while a
 * notification is running.
 */
package com.taobao.orange;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.aidl.ParcelableConfigListener;
import com.taobao.orange.aidl.ParcelableConfigListenerV1;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.orange.request.CdnConfigResourceRequest;
import com.taobao.orange.request.CdnIndexResourceRequest;
import com.taobao.orange.request.ConfigRequest;
import com.taobao.orange.request.IndexRequest;
import com.taobao.orange.util.OLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The config center: keeps each namespace's config in memory and in the app's files. init loads
 * the cached configs, then queries the index and fetches each namespace whose version changed
 * (from the index's cdn when it names a resource, else through mtop). Listeners of a namespace
 * are told each time it is loaded. All loading runs on Orange's single thread, in order.
 */
public class ConfigCenter implements IConfigInterface {

    private static final String TAG = "ConfigCenter";
    private static final String CACHE_DIR = "orange";
    private static final String INDEX_FILE = "_index";

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    /**
     * Keyed by namespace name. loadCache and updateIndex write it, and the getters read it from
     * any thread, hence a concurrent map.
     */
    private final Map<String, ConfigDO> mConfigs = new ConcurrentHashMap<String, ConfigDO>();
    private final List<Listener> mListeners = new CopyOnWriteArrayList<Listener>();
    /**
     * Its two versions are passed to the next IndexRequest; while it is null, both are sent as
     * null.
     */
    private volatile IndexDO mIndex;
    private volatile boolean mInited;

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(Context context) {
        if (mInited) {
            return;
        }
        // Set before the task is queued, so a second init, even one with another context, does
        // nothing.
        mInited = true;
        // Must come before the task, because loadCache and write resolve the cache directory from
        // this context.
        GlobalOrange.setContext(context);
        OThreadPoolExecutorFactory.executeInSingle(new Runnable() {
            @Override
            public void run() {
                loadCache();
                updateIndex(null, null);
            }
        });
    }

    @Override
    public void registerListener(String[] groups, final ParcelableConfigListener listener) {
        mListeners.add(new Listener(groups, listener, null));
    }

    public void registerListenerV1(String[] groups, ParcelableConfigListenerV1 listener) {
        mListeners.add(new Listener(groups, null, listener));
    }

    @Override
    public void unregisterListener(String[] groups) {
        for (Listener l : mListeners) {
            // Arrays.equals compares contents, and two null arrays count as equal. Removing inside
            // the loop is allowed because the copy-on-write iterator walks a snapshot.
            if (java.util.Arrays.equals(l.groups, groups)) {
                mListeners.remove(l);
            }
        }
    }

    @Override
    public Map<String, String> getConfigs(String group) {
        ConfigDO config = group == null ? null : mConfigs.get(group);
        // Returns a read-only view of the held map, not a copy. It is null when group, its config
        // or its content is missing.
        return config == null || config.content == null ? null : Collections.unmodifiableMap(config.content);
    }

    @Override
    public String getConfig(String group, String key, String defValue) {
        Map<String, String> configs = getConfigs(group);
        String value = configs == null ? null : configs.get(key);
        // A key that is absent, or mapped to null, yields defValue.
        return value == null ? defValue : value;
    }

    @Override
    public void enterForeground() {
        if (mInited) {
            OThreadPoolExecutorFactory.executeInSingle(new Runnable() {
                @Override
                public void run() {
                    updateIndex(null, null);
                }
            });
        }
    }

    @Override
    public void enterBackground() {
    }

    /**
     * Loads the index from cdnUrl (checked against md5), or queries it through mtop when cdnUrl is
     * null, then fetches the namespaces whose version differs from the one held.
     */
    public void updateIndex(String cdnUrl, String md5) {
        IndexDO old = mIndex;
        IndexDO index;
        if (cdnUrl == null) {
            index = new IndexRequest(old == null ? null : old.appIndexVersion, old == null ? null : old.versionIndexVersion).syncRequest();
        } else {
            index = new CdnIndexResourceRequest(cdnUrl, md5).syncRequest();
        }
        // A failed or empty answer leaves the index, the cache files and the configs as they were.
        if (index == null || index.mergedNamespaces == null) {
            OLog.w(TAG, "updateIndex no index", "cdnUrl", cdnUrl);
            return;
        }
        mIndex = index;
        write(INDEX_FILE, JSON.toJSONString(index));
        for (NameSpaceDO ns : index.mergedNamespaces) {
            ConfigDO held = mConfigs.get(ns.name);
            // TextUtils.equals treats two nulls as equal, so both versions null also skips the
            // fetch.
            if (held != null && TextUtils.equals(held.version, ns.version)) {
                continue;
            }
            ConfigDO config;
            // The cdn route needs both the index's cdn host and the namespace's resourceId, joined
            // by a slash after the http scheme; otherwise the config is asked for by name and
            // version.
            if (!TextUtils.isEmpty(index.cdn) && !TextUtils.isEmpty(ns.resourceId)) {
                config = new CdnConfigResourceRequest("http://" + index.cdn + "/" + ns.resourceId, ns.md5).syncRequest();
            } else {
                config = new ConfigRequest(ns.name, ns.version).syncRequest();
            }
            // Stored under the name the answer carries, not ns.name. The memory comes before the
            // listeners, so a listener that calls getConfigs sees the new content.
            if (config != null && config.name != null) {
                mConfigs.put(config.name, config);
                write(config.name, JSON.toJSONString(config));
                notifyListeners(config.name, false);
            } else {
                // The old config stays. Its version still differs from the index, so the next
                // update tries again.
                OLog.e(TAG, "updateIndex config not loaded", "namespace", ns.name);
            }
        }
    }

    private void loadCache() {
        // One file per namespace, named by namespace, plus INDEX_FILE for the index.
        File dir = new File(GlobalOrange.getContext().getFilesDir(), CACHE_DIR);
        File[] files = dir.listFiles();
        // listFiles gives null when the directory does not exist yet, for example before the first
        // write.
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                String text = read(file);
                if (INDEX_FILE.equals(file.getName())) {
                    // Restoring the index lets the first query send the cached versions.
                    mIndex = JSON.parseObject(text, IndexDO.class);
                } else {
                    ConfigDO config = JSON.parseObject(text, ConfigDO.class);
                    mConfigs.put(config.name, config);
                    notifyListeners(config.name, true);
                }
            } catch (Exception e) {
                // Covers unreadable files, and parses that give null or a config with no name (the
                // concurrent map rejects null keys); that file is skipped and the rest still load.
                OLog.e(TAG, "loadCache", e);
            }
        }
    }

    private void notifyListeners(String namespace, boolean fromCache) {
        for (Listener l : new ArrayList<Listener>(mListeners)) {
            // Listeners registered with null groups are never told. Matching is by exact namespace
            // name.
            if (l.groups == null || !java.util.Arrays.asList(l.groups).contains(namespace)) {
                continue;
            }
            try {
                // The plain callback gets no fromCache flag; only the V1 one does.
                if (l.listener != null) {
                    l.listener.onConfigUpdate(namespace);
                } else {
                    l.listenerV1.onConfigUpdate(namespace, fromCache);
                }
            } catch (RemoteException | RuntimeException e) {
                // One failing listener is logged, and the remaining listeners are still told.
                OLog.e(TAG, "notifyListeners", e);
            }
        }
    }

    private static void write(String name, String text) {
        File dir = new File(GlobalOrange.getContext().getFilesDir(), CACHE_DIR);
        // Called on each write because the directory may not exist yet. FileOutputStream then
        // replaces any earlier file of that name.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            OLog.e(TAG, "write", e);
        }
    }

    private static String read(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0;
            // A single read may return fewer bytes than asked, so it loops until the buffer is
            // full or the stream ends.
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
        }
        return new String(bytes, "UTF-8");
    }

    /**
     * registerListener fills listener and registerListenerV1 fills listenerV1; the other one stays
     * null.
     */
    private static class Listener {
        final String[] groups;
        final ParcelableConfigListener listener;
        final ParcelableConfigListenerV1 listenerV1;

        Listener(String[] groups, ParcelableConfigListener listener, ParcelableConfigListenerV1 listenerV1) {
            this.groups = groups;
            this.listener = listener;
            this.listenerV1 = listenerV1;
        }
    }
}
