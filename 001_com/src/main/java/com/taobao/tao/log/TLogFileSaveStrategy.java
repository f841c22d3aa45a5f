package com.taobao.tao.log;

/**
 * ONEFILE starts a new log file at each start of the process; MOREFILE goes on writing the file
 * the process last wrote.
 */
public enum TLogFileSaveStrategy {
    ONEFILE, MOREFILE
}
