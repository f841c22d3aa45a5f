package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The account field, completing from the accounts logged in before.
 */
public class AUAccountAutoCompleteTextView extends AutoCompleteTextView {

	public AUAccountAutoCompleteTextView(Context context) {
		super(context);
	}

	public AUAccountAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
