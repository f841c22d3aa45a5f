/*
 * Builds a horizontal bar of back button, title and right-hand button with fixed ids. The buttons
 * do nothing when tapped until a caller hands a listener to setBackButtonListener or
 * setRightButtonListener.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;

/**
 * 标题栏: back button, title and a right-hand button (help).
 */
public class AUTitleBar extends LinearLayout {

	private final Button mBackButton;
	private final TextView mTitle;
	private final Button mRightButton;

	public AUTitleBar(Context context) {
		this(context, null);
	}

	public AUTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBackButton = new Button(context);
		mBackButton.setId(R.id.title_bar_back_button);
		mBackButton.setText("<");
		mTitle = new TextView(context);
		mTitle.setId(R.id.title_bar_title);
		mRightButton = new Button(context);
		mRightButton.setId(R.id.title_bar_right_button);
		mRightButton.setText("?");
		addView(mBackButton);
		// Zero width with weight 1 gives the title all the space between the two buttons, keeping
		// the right button at the far edge.
		addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mRightButton);
	}

	public void setBackButtonListener(OnClickListener listener) {
		mBackButton.setOnClickListener(listener);
	}

	public void setRightButtonListener(OnClickListener listener) {
		mRightButton.setOnClickListener(listener);
	}
}
