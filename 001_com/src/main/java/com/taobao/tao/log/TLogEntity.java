package com.taobao.tao.log;

/**
 * One log line before it is formatted (LogCache): level, time, type, client and server ids, tag,
 * and the content, as a format with its arguments or as items joined by spaces. length is its size
 * in characters, counted against the cache's memory limit.
 */
public class TLogEntity {
    public LogLevel logLevel;
    public long timestamp;
    public String type;
    public String clientID;
    public String serverID;
    public String tag;
    public String format;
    public Object[] content;
    public long length;
}
