package com.ali.user.mobile.ui.widget;

import android.text.Editable;

/**
 * Rewrites an input box's text in place as the user types (e.g. groups a phone number).
 */
public interface AUFormatter {
	void format(Editable inputedStr);
}
