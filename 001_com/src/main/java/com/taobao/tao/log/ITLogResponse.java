/*
 * Sends a log response, given a Context, a logging level, a report name, JSON params and an
 * upstream ID.
 */
package com.taobao.tao.log;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.verify.Verifier;

public interface ITLogResponse {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	public void sendResponse(Context context, 
			String loggingLevel, 
			String reportName, 
			JSONObject params, 
			String upstreamID);
}
