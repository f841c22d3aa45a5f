package com.ali.user.mobile.ui.widget;

/**
 * Outcome of sending a check code: success starts the resend countdown, failure lets the user
 * send again.
 */
public interface SendResultCallback {
	void onSuccess();

	void onFail();
}
