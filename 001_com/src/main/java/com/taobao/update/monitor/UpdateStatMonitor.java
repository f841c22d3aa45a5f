package com.taobao.update.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;

/**
 * Sends an update step's record to the app monitor, as a success or a failure of the monitor
 * point with the step as its argument.
 */
public class UpdateStatMonitor {

    public static void stat(String monitorPoint, UpdateAlarmData data) {
        if (data.success) {
            AppMonitor.Alarm.commitSuccess(UpdateMonitor.MODULE, monitorPoint, data.arg);
        } else {
            String msg = "fv=" + (data.fromVersion != null ? data.fromVersion : UpdateUtils.getVersionName()) + ",tv=" + data.toVersion
                    + ",disk=" + data.disk_size + ",url=" + data.url + ",msg=" + data.errorMsg;
            AppMonitor.Alarm.commitFail(UpdateMonitor.MODULE, monitorPoint, data.arg, data.errorCode, msg);
        }
        UpdateRuntime.log(monitorPoint + " " + data.arg + " success=" + data.success + " elapsed=" + data.elapsed_time);
    }
}
