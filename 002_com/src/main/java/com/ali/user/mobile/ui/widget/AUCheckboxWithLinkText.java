package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A check box with a link beside it (agree to the register agreement, which the link opens).
 */
public class AUCheckboxWithLinkText extends LinearLayout {

	private final CheckBox mCheckBox;
	private final TextView mLinkTextView;

	public AUCheckboxWithLinkText(Context context) {
		this(context, null);
	}

	public AUCheckboxWithLinkText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCheckBox = new CheckBox(context);
		mLinkTextView = new TextView(context);
		addView(mCheckBox);
		addView(mLinkTextView);
	}

	public TextView getLinkTextView() {
		return mLinkTextView;
	}
}
