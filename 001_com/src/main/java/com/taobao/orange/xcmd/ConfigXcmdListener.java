/*
 * Refreshes the config index when the network layer delivers a pushed command. onEvent hands the
 * work to the shared scheduled executor. There, parseValue splits the command value into key=value
 * pairs. When both cdn and resourceId are present, they are joined into an http URL, which is
 * passed with the md5 to ConfigCenter.updateIndex. Errors inside the task are logged rather than
 * rethrown.
 */
package com.taobao.orange.xcmd;

import android.text.TextUtils;

import com.pnf.dex2jar0;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OThreadPoolExecutorFactory;
import com.taobao.orange.util.OLog;
import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.xcommand.NewXcmdEvent;
import mtopsdk.mtop.xcommand.NewXcmdListener;

/**
 * Update config when receive XCOMMAND from server
 */
public class ConfigXcmdListener implements IMTOPDataObject, NewXcmdListener {
    private static final String XCMD_VALUE_SEPARATE = "&";
    private static final String TAG = "ConfigXcmdListener";

    public ConfigXcmdListener() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Self-defined XCOMMAND (a part of protocol data between mtop and network service), xcommand value such as:
     * <p>
     * cdn=xxx&resourceId=xxx&md5=xxx
     */
    @Override
    public void onEvent(final NewXcmdEvent oXcmd) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        // A null event is only logged, and nothing is scheduled.
        if (oXcmd == null) {
            OLog.e(TAG, "oXcmd null");
        } else {
            OLog.i(TAG, null, "onEvent", oXcmd.getValue());
            // Parsing and the index update run off the caller's thread, and the task captures the
            // final event.
            OThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void run() {
                    dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
                    try {
                        String value = oXcmd.getValue();
                        XcmdInfo info = parseValue(value);
                        // Both cdn and resourceId are required, while md5 may stay null and is
                        // passed on as is.
                        if (!TextUtils.isEmpty(info.cdn) && !TextUtils.isEmpty(info.resourceId)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("http://").append(info.cdn).append("/").append(info.resourceId);
                            ConfigCenter.getInstance().updateIndex(sb.toString(), info.md5);
                        }
                    } catch (Throwable e) {
                        OLog.e(TAG, "onEvent", e);
                    }
                }
            });
        }
    }

    /**
     * Returns null for a null or empty value. Otherwise it returns an XcmdInfo whose unmatched
     * fields stay null.
     */
    private XcmdInfo parseValue(String value) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        XcmdInfo info = null;
        if (TextUtils.isEmpty(value)) {
            OLog.e(TAG, "parseValue value null");
        } else {
            String[] pairs = value.split(XCMD_VALUE_SEPARATE);
            if (pairs != null) {
                info = new XcmdInfo();
                for (String pair : pairs) {
                    if(pair == null){
                        continue;
                    }
                    // Takes the text after the first '='; without an '=', indexOf returns -1 and
                    // the whole pair is kept.
                    String segs = pair.substring(pair.indexOf("=") + 1);
                    // Keys are matched by prefix in the order cdn, md5, resourceId. A repeated key
                    // overwrites the earlier value.
                    if (pair.startsWith(XcmdInfo.XCMD_KEY_CDN)) {// cdn
                        info.cdn = segs;
                    } else if (pair.startsWith(XcmdInfo.XCMD_KEY_MD5)) {// md5
                        info.md5 = segs;
                    } else if (pair.startsWith(XcmdInfo.XCMD_KEY_RESOURCEID)) {// resourceId
                        info.resourceId = segs;
                    }
                }
            }
        }
        return info;
    }

    /**
     * Holds the three parsed values of one command.
     */
    static class XcmdInfo {
        public static final String XCMD_KEY_CDN = "cdn";
        public static final String XCMD_KEY_RESOURCEID = "resourceId";
        public static final String XCMD_KEY_MD5 = "md5";

        public String cdn;
        public String resourceId;
        public String md5;

        XcmdInfo() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public String toString() {
            dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
            StringBuilder info = new StringBuilder();
            info.append(XCMD_KEY_CDN).append("=").append(cdn)
                    .append(XCMD_KEY_RESOURCEID).append("=").append(resourceId)
                    .append(XCMD_KEY_MD5).append("=").append(md5);
            return info.toString();
        }
    }
}
