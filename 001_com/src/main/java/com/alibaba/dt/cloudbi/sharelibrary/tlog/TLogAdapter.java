/*
 * Routes LogUtil's debug, error, info, verbose and warning calls to TLog under the fixed tag KMD.
 * Each method picks TLog's plain method when no arguments are given and its format method
 * otherwise.
 */
package com.alibaba.dt.cloudbi.sharelibrary.tlog;

import com.alibaba.dt.opm.util.LogUtil;
import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogAdapter implements LogUtil.LogListener {
    private static final String TAG = "KMD";

    @Override
    public void d(String format, Object... args) {
        // A message with no arguments goes out as plain text, so a literal '%' in it is not
        // treated as a format specifier.
        if (args.length == 0) {
            AdapterForTLog.logd(TAG, format);
        } else {
            AdapterForTLog.formatLogd(TAG, format, args);
        }
    }

    @Override
    public void e(String format, Object... args) {
        if (args.length == 0) {
            AdapterForTLog.loge(TAG, format);
        } else {
            AdapterForTLog.formatLoge(TAG, format, args);
        }

    }

    @Override
    public void e(Throwable tr, String format, Object... args) {
        // Here any args are dropped; the format text is sent unformatted together with the
        // throwable.
        AdapterForTLog.loge(TAG, format, tr);
    }

    @Override
    public void i(String format, Object... args) {
        if (args.length == 0) {
            AdapterForTLog.logi(TAG, format);
        } else {
            AdapterForTLog.formatLogi(TAG, format, args);
        }

    }

    @Override
    public void v(String format, Object... args) {
        if (args.length == 0) {
            AdapterForTLog.logv(TAG, format);
        } else {
            AdapterForTLog.formatLogv(TAG, format, args);
        }

    }

    @Override
    public void w(String format, Object... args) {
        if (args.length == 0) {
            AdapterForTLog.logw(TAG, format);
        } else {
            AdapterForTLog.formatLogw(TAG, format, args);
        }

    }
}
