package com.taobao.tao.log;

/**
 * TLog levels, lowest first. A line is kept when its level is at least TLog's level.
 */
public enum LogLevel {
    V, D, I, W, E;

    public String getName() {
        return name();
    }

    /** The level of this name ("d" or "D"...), or null. */
    public static LogLevel of(String name) {
        for (LogLevel level : values()) {
            if (level.name().equalsIgnoreCase(name)) {
                return level;
            }
        }
        return null;
    }
}
