package com.ali.user.mobile.ui.widget;

/**
 * Sends a check code (SMS) when the send button is pressed, and reports the outcome.
 */
public interface OnSendCallback {
	void onSend(SendResultCallback resultCallback);
}
