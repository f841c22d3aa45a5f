/*
 * Keeps ACCS statistics events in one SQLite table and hands them out for upload. Each on...
 * method turns its arguments into a JSON object of field name to value. It then inserts a row of
 * type, current time, optional key and that JSON. Uploads take two steps: getAllData reads every
 * row and remembers the highest id. Then onUploadSucc deletes up to that id, or onUploadFail
 * forgets it. curLogsCount is set by a COUNT query at creation and after deletes, and raised by
 * each successful insert.
 */
package com.taobao.accs.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.utl.ALog;

import java.nio.charset.StandardCharsets;

/**
 * The ACCS statistics log: one row per event (connection, failure, ping, message, ack, election,
 * binds, service runs), its fields as JSON, kept until an upload of them succeeds.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBHelper";
    private static final String TABLE = "accs_logs";
    private static DBHelper sInstance;

    /** Rows now in the log, kept up to date by the writes. */
    public volatile int curLogsCount;
    /** The last row of the data handed out by getAllData, removed when its upload succeeds. */
    private long mUploadedUpTo = -1;

    private DBHelper(Context context) {
        super(context, "accs_logs.db", null, 1);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept when there is one. The first call also counts the
            // rows already present.
            sInstance = new DBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            sInstance.statisticAccslogsCount(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives each new row an id above all earlier ones. This is what lets
        // onUploadSucc keep rows added after getAllData.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, time INTEGER, key TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void statisticAccslogsCount(Context context) {
        // The context argument is not read; the calls in this class pass null.
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            curLogsCount = c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public void onServiceStartrd(long startTime) {
        // The start time, as text, becomes the row's key so flushService and clearService can find
        // this run's row. The end time starts equal to the start time.
        insert("service", String.valueOf(startTime), "startTime", startTime, "endTime", startTime);
    }

    public synchronized void flushService(long startTime) {
        JSONObject content = new JSONObject();
        content.put("startTime", startTime);
        content.put("endTime", System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("content", content.toJSONString());
        // Replaces the whole content of this run's row with the start time and the current time as
        // end. If no row matches, the table is unchanged.
        getWritableDatabase().update(TABLE, values, "type = ? AND key = ?", new String[]{"service", String.valueOf(startTime)});
    }

    public synchronized void clearService(long startTime) {
        // Deletes by the same type and key, then recounts, since the delete may remove any number
        // of rows.
        getWritableDatabase().delete(TABLE, "type = ? AND key = ?", new String[]{"service", String.valueOf(startTime)});
        statisticAccslogsCount(null);
    }

    public void onConnected(String address, String netType, String apn, long startTime, long tcp, long ssl, long handshake,
                            int errorCode, boolean isInapp, String proxy, int retryTime, String action) {
        // Rows other than service rows get a null key, so they are found only by id or type.
        insert("connected", null, "address", address, "netType", netType, "apn", apn, "startTime", startTime, "tcp", tcp,
                "ssl", ssl, "handshake", handshake, "errorCode", errorCode, "inapp", isInapp, "proxy", proxy,
                "retryTime", retryTime, "action", action);
    }

    public void onDisconnected(String address, String netType, String apn, long startTime, long tcp, long ssl, long handshake,
                               int errorCode, boolean isInapp, String proxy, int retryTime, String action) {
        insert("disconnected", null, "address", address, "netType", netType, "apn", apn, "startTime", startTime, "tcp", tcp,
                "ssl", ssl, "handshake", handshake, "errorCode", errorCode, "inapp", isInapp, "proxy", proxy,
                "retryTime", retryTime, "action", action);
    }

    public void onFail(String address, String netType, String apn, int errorCode, boolean isInapp, String proxy,
                       int retryTimes, String action) {
        insert("fail", null, "address", address, "netType", netType, "apn", apn, "errorCode", errorCode, "inapp", isInapp,
                "proxy", proxy, "retryTimes", retryTimes, "action", action);
    }

    public void onPing(String tag, String netType, String apn, long time, long duration) {
        insert("ping", null, "tag", tag, "netType", netType, "apn", apn, "time", time, "duration", duration);
    }

    public void onMessage(String pkg, String serviceId, String msgId, int size, boolean duplicate, String deviceId,
                          String userId, String toBzDate) {
        insert("message", null, "pkg", pkg, "serviceId", serviceId, "msgId", msgId, "size", size, "duplicate", duplicate,
                "deviceId", deviceId, "userId", userId, "toBzDate", toBzDate);
    }

    public void onAck(String pkg, int command, String serviceId, String msgId, int errorCode, int rt, String deviceId,
                      String sessionId) {
        insert("ack", null, "pkg", pkg, "command", command, "serviceId", serviceId, "msgId", msgId, "errorCode", errorCode,
                "rt", rt, "deviceId", deviceId, "sessionId", sessionId);
    }

    public void onElection(String hostPkg, String result, int version, int mode) {
        insert("election", null, "hostPkg", hostPkg, "result", result, "version", version, "mode", mode);
    }

    public void onBindApp(String deviceId, String bindDate, String ret, String errorCode) {
        insert("bindApp", null, "deviceId", deviceId, "bindDate", bindDate, "ret", ret, "errorCode", errorCode);
    }

    public void onBindUser(String deviceId, String userId, String bindDate, String ret, String errorCode) {
        insert("bindUser", null, "deviceId", deviceId, "userId", userId, "bindDate", bindDate, "ret", ret,
                "errorCode", errorCode);
    }

    /**
     * Every row as a JSON array ({type, time, fields...}), or null when the log is empty.
     */
    public synchronized byte[] getAllData() {
        JSONArray rows = new JSONArray();
        long last = -1;
        // Rows are read in id order, so last ends as the highest id read.
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"id", "type", "time", "content"}, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                // Each row object is its stored JSON with type and time put in.
                JSONObject row = JSONObject.parseObject(c.getString(3));
                row.put("type", c.getString(1));
                row.put("time", c.getLong(2));
                rows.add(row);
                last = c.getLong(0);
            }
        } finally {
            c.close();
        }
        // An empty table returns null and leaves mUploadedUpTo as it was.
        if (rows.isEmpty()) {
            return null;
        }
        // A second call before the upload result replaces the mark with the newer highest id.
        mUploadedUpTo = last;
        return rows.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    public synchronized void onUploadSucc() {
        if (mUploadedUpTo >= 0) {
            // Rows inserted after getAllData have larger ids and survive. Example: data handed out
            // up to id 40 and row 41 added meanwhile, so success deletes ids up to 40 and keeps
            // 41.
            getWritableDatabase().delete(TABLE, "id <= ?", new String[]{String.valueOf(mUploadedUpTo)});
            mUploadedUpTo = -1;
            statisticAccslogsCount(null);
        }
    }

    public synchronized void onUploadFail() {
        // Nothing is deleted, so the next getAllData hands out the same rows again along with any
        // new ones.
        mUploadedUpTo = -1;
    }

    private synchronized void insert(String type, String key, Object... fields) {
        JSONObject content = new JSONObject();
        // fields alternate name and value. Example: ("tag", "t1", "duration", 5) gives
        // {"tag":"t1","duration":5}. A last name with no value is dropped.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            content.put(String.valueOf(fields[i]), fields[i + 1]);
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("time", System.currentTimeMillis());
        values.put("key", key);
        values.put("content", content.toJSONString());
        // insert returns -1 on failure, so the counter only counts rows actually written.
        if (getWritableDatabase().insert(TABLE, null, values) != -1) {
            curLogsCount++;
        } else {
            ALog.e(TAG, "insert failed", "type", type);
        }
    }
}
