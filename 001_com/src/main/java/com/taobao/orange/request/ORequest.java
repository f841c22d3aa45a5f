/*
 * Base for the synchronous config and index fetches: subclasses implement syncRequest and write
 * their outcome into the shared error code, message and success fields. It also picks the charset
 * used to decode CDN response bytes.
 */
package com.taobao.orange.request;

import anetwork.channel.Response;

import java.util.List;

public abstract class ORequest<T> {
    /**
     * 8002 is the starting value; subclasses check for it to tell a failure that never set a code.
     */
    public int mErrorCode = 8002;
    public String mErrorMsg = "";
    /**
     * Starts false, and only a subclass sets it true.
     */
    public boolean mIsSucess = false;

    public abstract T syncRequest();

    public boolean isSuccess() {
        return mIsSucess;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    // Picks the response charset from the Content-Type header, defaulting to UTF-8
    protected static String getContentType(Response response) {
        List<String> contentTypes = response.getConnHeadFields().get("Content-Type");
        // Tries the capitalized header name first and then the lowercase one.
        if (contentTypes == null) {
            contentTypes = response.getConnHeadFields().get("content-type");
        }
        String contentType = null;
        // Only a header with exactly one value is used; no header or several values fall back to
        // UTF-8.
        if (contentTypes != null && contentTypes.size() == 1) {
            contentType = contentTypes.get(0);
        }

        if (contentType == null) {
            return "UTF-8";
        } else if (contentType.toLowerCase().indexOf("utf-8") >= 0) {
            return "UTF-8";
        } else if (contentType.toLowerCase().indexOf("gb2312") >= 0) {
            return "GBK";
        } else if (contentType.toLowerCase().indexOf("gbk") >= 0) {
            return "GBK";
        } else {
            return "UTF-8";
        }
    }
}
