package com.taobao.tao.log;

import android.util.Log;

import com.taobao.tao.log.file.LogCache;

/**
 * TLog's entry: each line at or above the level goes to LogCache, which writes it to the log file
 * (or to the real-time channel while a trace runs). Lines before TLogInitializer.init, and lines
 * over the cache's memory limit, are dropped.
 */
public class TLog {

    private static final String TYPE_NORMAL = "N";
    private static final String TYPE_USER_OPTION = "U";

    private static volatile LogLevel sLogLevel = LogLevel.D;

    public static void setLogLevel(LogLevel level) {
        if (level != null) {
            sLogLevel = level;
        }
    }

    public static LogLevel getLogLevel() {
        return sLogLevel;
    }

    /**
     * A line of the level: the format with its arguments, or, with no format, the items joined by
     * spaces.
     */
    public static void log(LogLevel level, String tag, String format, Object... content) {
        put(level, TYPE_NORMAL, tag, format, content);
    }

    /**
     * A user action (a page switch...): kept at level I under the action's name, the module first.
     */
    public static void userOptionLog(String name, String module, String arg, String content) {
        put(LogLevel.I, TYPE_USER_OPTION, name, null, arg == null ? new Object[]{module, content} : new Object[]{module, arg, content});
    }

    private static void put(LogLevel level, String type, String tag, String format, Object... content) {
        if (!TLogInitializer.isInited() || level.ordinal() < sLogLevel.ordinal()) {
            return;
        }
        TLogEntity entity = new TLogEntity();
        entity.logLevel = level;
        entity.timestamp = System.currentTimeMillis();
        entity.type = type;
        entity.clientID = String.valueOf(android.os.Process.myPid());
        entity.serverID = Thread.currentThread().getName();
        entity.tag = tag;
        entity.format = format;
        entity.content = content;
        long length = format == null ? 0 : format.length();
        for (int i = 0; content != null && i < content.length; i++) {
            length += String.valueOf(content[i]).length();
        }
        entity.length = length;
        LogCache cache = LogCache.getInstance();
        if (cache.isMemoryLimit()) {
            return;
        }
        cache.put(entity, "normal");
        if (TLogInitializer.isDebugable()) {
            Log.println(Log.VERBOSE + level.ordinal(), String.valueOf(tag), format == null ? java.util.Arrays.toString(content) : format);
        }
    }
}
