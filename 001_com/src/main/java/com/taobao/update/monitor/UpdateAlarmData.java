package com.taobao.update.monitor;

import java.io.Serializable;

/**
 * One monitor record of an update step.
 */
public class UpdateAlarmData implements Serializable {
    public boolean success;
    /** the step: disk, download, merge, install, reboot ... */
    public String arg;
    public String errorCode;
    public String errorMsg;
    public String fromVersion;
    public String toVersion;
    public String url;
    public long elapsed_time;
    public String disk_size;
}
