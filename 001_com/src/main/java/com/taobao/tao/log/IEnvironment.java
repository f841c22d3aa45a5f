/*
 * Supplies app details, each looked up from a given Android Context: version, TTID, appkey and
 * utdid.
 */
package com.taobao.tao.log;

import android.content.Context;

import com.taobao.verify.Verifier;

public interface IEnvironment {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	public String getAppVersion(Context context);
	public String getTTID(Context context);
	public String getAppkey(Context context);
	public String getUtdid(Context context);
}
