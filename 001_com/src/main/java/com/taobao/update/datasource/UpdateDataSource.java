package com.taobao.update.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.update.datasource.local.UpdateDataStore;
import com.taobao.update.datasource.local.UpdateInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The update data: asked of the update server (mtop API {@value #API_NAME}) with the app's group,
 * ttid and versions, kept in the UpdateDataStore, and fetched again when a check is forced or the
 * kept data is older than the update frequency allows. The answer's data holds one object per
 * update type ("main", "dynamic", "cmd"); listeners registered for a type hear of it when it
 * arrives.
 */
public class UpdateDataSource implements LifeCycle {

    public static final String API_NAME = "mtop.client.update.query";

    public static Context sContext;

    private static final UpdateDataSource sInstance = new UpdateDataSource();

    private String mGroup;
    private String mTtid;
    private String mUserId;
    private String mChannel;
    private boolean mPush;
    private volatile int mFrequency = UpdateConstant.MIDTIME;
    private final Map<String, UpdateListener> mListeners = new ConcurrentHashMap<String, UpdateListener>();

    public static UpdateDataSource getInstance() {
        return sInstance;
    }

    public void init(Context context, String group, String ttid, String userId, boolean push, String channel) {
        sContext = context;
        mGroup = group;
        mTtid = ttid;
        mUserId = userId;
        mPush = push;
        mChannel = channel;
    }

    public void registerListener(String type, UpdateListener listener) {
        mListeners.put(type, listener);
    }

    /** 1 high (fetch on every check), 2 middle (after 30 minutes), 3 low (after a day). */
    public void setUpdateFrequency(int frequency) {
        mFrequency = frequency;
    }

    long maxAge() {
        switch (mFrequency) {
            case UpdateConstant.HIGHTIME:
                return 0;
            case UpdateConstant.LOWTIME:
                return 24 * 60 * 60 * 1000L;
            default:
                return 30 * 60 * 1000L;
        }
    }

    /**
     * The update data kept, fetched anew first when force is set or it is too old. A failed fetch
     * leaves the data kept.
     */
    public synchronized Result<UpdateInfo> getRecentData(boolean force) {
        if (sContext == null) {
            return new Result<UpdateInfo>();
        }
        UpdateDataStore store = UpdateDataStore.getInstance(sContext);
        UpdateInfo info = store.getData();
        if (force || info == null || System.currentTimeMillis() - info.timestamp >= maxAge()) {
            UpdateInfo fetched = query(null, UpdateConstant.MTOP);
            if (fetched != null) {
                fetched.timestamp = System.currentTimeMillis();
                store.saveData(fetched);
                info = fetched;
                dispatch(fetched);
            }
        }
        return new Result<UpdateInfo>(info);
    }

    /** The dynamic update to a given version (a scanned code names it), not kept. */
    public Result<UpdateInfo> queryExplicitVersionDynamicInfo(String version) {
        return new Result<UpdateInfo>(sContext == null ? null : query(version, UpdateConstant.SCAN));
    }

    /**
     * Keeps the update data of an answer that came another way (a scanned code), in place of the
     * kept data of the same types.
     *
     * @param dataType only this type is taken; null takes every type
     */
    public synchronized void addUpdateInfo(String updateJson, String from, String dataType) {
        if (TextUtils.isEmpty(updateJson) || sContext == null) {
            return;
        }
        JSONObject json = JSON.parseObject(updateJson);
        UpdateInfo added = UpdateInfo.from(json == null ? null : json.getJSONObject("data"), from);
        UpdateDataStore store = UpdateDataStore.getInstance(sContext);
        UpdateInfo info = store.getData();
        if (info == null) {
            info = new UpdateInfo();
        }
        UpdateInfo kept = new UpdateInfo();
        for (Map.Entry<String, UpdateInfo.UpdateData> e : added.updateList.entrySet()) {
            if (dataType == null || dataType.equals(e.getKey())) {
                info.updateList.put(e.getKey(), e.getValue());
                kept.updateList.put(e.getKey(), e.getValue());
            }
        }
        store.saveData(info);
        dispatch(kept);
    }

    /** Marks the kept data of a type used, so no later check acts on it again. */
    public synchronized void invalidUpdateInfo(String type) {
        if (sContext == null) {
            return;
        }
        UpdateDataStore store = UpdateDataStore.getInstance(sContext);
        UpdateInfo info = store.getData();
        if (info != null && info.updateList.get(type) != null) {
            info.updateList.get(type).valid = false;
            store.saveData(info);
        }
    }

    /** Drops the kept data: the next check asks the server. */
    public synchronized void clearCache() {
        if (sContext != null) {
            UpdateDataStore.getInstance(sContext).clearData();
        }
    }

    private void dispatch(UpdateInfo info) {
        for (Map.Entry<String, UpdateInfo.UpdateData> e : info.updateList.entrySet()) {
            UpdateListener listener = mListeners.get(e.getKey());
            if (listener != null && e.getValue().valid) {
                listener.onUpdate(e.getValue().value.getBooleanValue("force"), e.getValue().value, e.getValue().from);
            }
        }
    }

    private UpdateInfo query(String targetVersion, String from) {
        QueryRequest request = new QueryRequest();
        request.group = mGroup;
        request.ttid = mTtid;
        request.userId = mUserId;
        request.channel = mChannel;
        request.push = mPush;
        request.version = UpdateUtils.getVersionName();
        request.targetVersion = targetVersion;
        MtopResponse response = Mtop.instance(sContext, mTtid).build(request, mTtid).reqMethod(MethodEnum.POST).syncRequest();
        if (!response.isApiSuccess() || response.getBytedata() == null) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(new String(response.getBytedata(), "UTF-8"));
            return UpdateInfo.from(json.getJSONObject("data"), from);
        } catch (Exception e) {
            return null;
        }
    }

    // The data is asked for on demand (getRecentData); moving between foreground and background
    // changes nothing here.
    @Override
    public void onBackground() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onForeground() {
    }

    /** The mtop request of the update data. */
    public static class QueryRequest implements IMTOPDataObject {
        public String API_NAME = UpdateDataSource.API_NAME;
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;
        public String group;
        public String ttid;
        public String userId;
        public String channel;
        public boolean push;
        /** the app's version */
        public String version;
        /** the dynamic version wanted, or null for the newest */
        public String targetVersion;
    }
}
