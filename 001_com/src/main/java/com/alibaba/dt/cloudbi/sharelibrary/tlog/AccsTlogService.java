/*
 * Receives ACCS data pushes, decodes each payload as UTF-8, logs it, and hands it to the TLog
 * command parser along with the user and service ids. The bind, unbind, send and response
 * callbacks do nothing.
 */
package com.alibaba.dt.cloudbi.sharelibrary.tlog;

import com.alibaba.dt.opm.util.LogUtil;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.log.TLogCommandPareser;

import java.io.UnsupportedEncodingException;

public class AccsTlogService extends TaoBaseService {
    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] msg, ExtraInfo extraInfo) {
        LogUtil.d("AccsTlogService onData: serviceId=" + serviceId + ", userId=" + userId);
        // A null payload is skipped entirely, so nothing is logged or parsed.
        if (msg != null) {
            String result = null;
            try {
                // UTF-8 is a charset every Java platform supports, so the empty catch is not
                // reached in practice.
                result = new String(msg, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            LogUtil.d("AccsTlogService onData: result=" + result);
            TLogCommandPareser.parseCommond(result, userId, serviceId);
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {

    }
}
