/*
 * Forwards the update module's debug and error logging to android.util.Log, taking the tag and
 * message unchanged.
 */
package com.taobao.update.adapter.impl;

import com.taobao.update.adapter.Log;
import com.taobao.verify.Verifier;

public class LogImpl implements Log {
	public LogImpl() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/* (non-Javadoc)
	 * @see com.taobao.update.adapter.Log#debug(java.lang.String, java.lang.String)
	 */
	@Override
	public void debug(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	@Override
	public void error(String tag, String msg, Throwable... t) {
		// Only the first throwable of the varargs is logged and any extra ones are dropped; a null
		// or empty array falls back to the message-only error call.
		if (null != t && t.length > 0)
		{
			android.util.Log.e(tag,msg,t[0]);
		}
		else {
			android.util.Log.e(tag,msg);
		}
	}
}
