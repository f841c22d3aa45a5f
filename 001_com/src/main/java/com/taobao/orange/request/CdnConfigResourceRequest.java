/*
 * Fetches a config document from a CDN URL, checks it against an expected MD5 and parses it as
 * JSON into a ConfigDO. syncRequest calls syncCDN and then records the outcome in the inherited
 * error code, message and success fields. Callers read those fields after a null return to learn
 * what failed.
 */
package com.taobao.orange.request;

import android.text.TextUtils;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.util.MD5Util;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.StringUtil;

import java.net.HttpURLConnection;

public class CdnConfigResourceRequest extends ORequest<ConfigDO> {
    private static final String TAG = "CdnConfigResourceRequest";
    public String mUrl;
    public String mMD5;

    public CdnConfigResourceRequest(String url, String md5) {
        mUrl = url;
        mMD5 = md5;
    }

    @Override
    public ConfigDO syncRequest() {
        // A blank URL fails at once with 8003, and no network call is made.
        if (StringUtil.isBlank(mUrl)) {
            mErrorCode = 8003;
            return null;
        }
        try {
            String result = syncCDN(mUrl);
            // syncCDN leaves the code at its default 8002 when the response is null or is a 200
            // with no body, and in that case the code is changed to 8000. An HTTP status or 8001
            // that syncCDN already stored is kept; for example, a 404 leaves mErrorCode at 404.
            if (StringUtil.isBlank(result)) {
                if (mErrorCode == 8002) {
                    mErrorCode = 8000;
                }
                OLog.e(TAG, "[syncRequest]get content from cdn is null!");
                return null;
            }
            String tempMD5 = MD5Util.md5(result);
            // The check is skipped when no MD5 was given. Otherwise any mismatch rejects the body
            // with 8004 before parsing.
            if (!TextUtils.isEmpty(mMD5) && !tempMD5.equals(mMD5)) {
                mErrorCode = 8004;
                OLog.e(TAG, "[syncRequest]get content from cdn MD5 error!", "mMD5", mMD5, "md5", tempMD5);
                return null;
            }
            ConfigDO configDO = JSON.parseObject(result, ConfigDO.class);
            mIsSucess = true;

            if (OLog.isPrintLog(OLog.Level.I)) {
                OLog.i(TAG, "[syncRequest]", "configDO", configDO.toString());
            }
            return configDO;
        } catch (Exception e) {
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = e.toString();
            OLog.e(TAG, "[syncRequest] String content to IndexDO failed", e);
        }
        return null;
    }

    /**
     * Returns the body text on HTTP 200, an empty string for a 200 without bytes, and null in
     * every other case, setting the error fields for a non-200 status or an exception.
     */
    public String syncCDN(String cdnurl) {
        if (StringUtil.isBlank(cdnurl)) {
            mErrorCode = 8003;
            return null;
        } else {
            if (OLog.isPrintLog(OLog.Level.I)) {
                OLog.i(TAG, "[syncCDN] cdn url:" + cdnurl);
            }
        }
        try {
            Network mDegradableNetwork = new DegradableNetwork(GlobalOrange.getContext());
            Request defaultRequest = new RequestImpl(mUrl);
            // A blocking send, so this must not be called on a thread that cannot wait for the
            // network.
            Response resultContent = mDegradableNetwork.syncSend(defaultRequest, null);
            String result = null;
            if (resultContent == null) {
                OLog.e(TAG, "[syncCDN]get content by http error,result is null!url:" + cdnurl);
            } else if (resultContent.getStatusCode() == HttpURLConnection.HTTP_OK) {
                result = "";
                if (resultContent.getBytedata() != null) {
                    // The charset comes from the Content-Type header through getContentType; for
                    // example, a header naming gb2312 decodes the bytes as GBK.
                    result = new String(resultContent.getBytedata(), getContentType(resultContent));
                }
            } else {
                // The HTTP status itself becomes the error code, for example 503, and the message
                // joins that status with the response description.
                mErrorCode = resultContent.getStatusCode();
                mErrorMsg = "cdn " + resultContent.getStatusCode() + "::" + resultContent.getDesc();
                OLog.e(TAG, "[syncCDN]get content from cdn failed!", "url", cdnurl, "detail", mErrorMsg);
            }
            return result;
        } catch (Exception e) {
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = e.toString();
            OLog.e(TAG, "[syncCDN]get content from cdn exception,url:" + cdnurl + ",detail:", e);
        }
        return null;
    }
}
