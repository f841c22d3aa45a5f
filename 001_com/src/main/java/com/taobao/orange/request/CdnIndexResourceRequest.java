/*
 * Fetches the config index from a CDN URL, checks it against an expected MD5 and parses it as JSON
 * into an IndexDO. syncRequest relies on syncCDN for the network step and reports failures through
 * the inherited error code, message and success fields. After a null return, those fields tell
 * which step failed.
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
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.util.MD5Util;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.StringUtil;

import java.net.HttpURLConnection;

public class CdnIndexResourceRequest extends ORequest<IndexDO> {
    private static final String TAG = "CdnIndexResourceRequest";
    public String mUrl;
    public String mMD5;

    public CdnIndexResourceRequest(String url, String md5) {
        mUrl = url;
        mMD5 = md5;
    }

    @Override
    public IndexDO syncRequest() {
        // With no URL the request fails at once with 8003 and nothing is sent.
        if (StringUtil.isBlank(mUrl)) {
            mErrorCode = 8003;
            return null;
        }
        try {
            String result = syncCDN(mUrl);
            // A blank body with the code still at the default 8002 means no status was recorded,
            // either a null response or an empty 200, so 8000 is reported. An HTTP status such as
            // 500 stored by syncCDN stays as the error code.
            if (StringUtil.isBlank(result)) {
                if (mErrorCode == 8002) {
                    mErrorCode = 8000;
                }
                OLog.e(TAG, "[syncRequest]get content from cdn is null!");
                return null;
            }
            // An empty expected MD5 turns verification off. A digest mismatch fails with 8004, and
            // the mismatch is not parsed.
            if (!TextUtils.isEmpty(mMD5) && !MD5Util.md5(result).equals(mMD5)) {
                mErrorCode = 8004;
                OLog.e(TAG, "[syncRequest]get content from cdn MD5 error!");
                return null;
            }
            IndexDO appindexDO = JSON.parseObject(result, IndexDO.class);
            mIsSucess = true;

            if (OLog.isPrintLog(OLog.Level.I)) {
                OLog.i(TAG, "cdn syncRequest", "appindexDO", appindexDO.toString());
            }
            return appindexDO;
        } catch (Exception e) {
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = e.toString();
            OLog.e(TAG, "[syncRequest] String content to IndexDO failed", e);
        }
        return null;
    }

    /**
     * Gives the decoded body on HTTP 200, an empty string if that response has no bytes, and null
     * on a null response, a non-200 status or an exception.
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
            // Blocks the calling thread until the response arrives.
            Response resultContent = mDegradableNetwork.syncSend(defaultRequest, null);
            String result = null;
            if (resultContent == null) {
                OLog.e(TAG, "[syncCDN]get content by http error,result is null!url:" + cdnurl);
            } else if (resultContent.getStatusCode() == HttpURLConnection.HTTP_OK) {
                result = "";
                if (resultContent.getBytedata() != null) {
                    // Bytes are decoded with the charset chosen by getContentType, which falls
                    // back to UTF-8.
                    result = new String(resultContent.getBytedata(), getContentType(resultContent));
                }
            } else {
                // A non-200 status is stored as the error code, for example 404, with the status
                // and description kept in the message.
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
