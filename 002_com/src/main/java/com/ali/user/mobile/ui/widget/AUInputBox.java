/*
 * Builds a horizontal row of optional name label, text field, clear button and special-function
 * button, and keeps the clear button's visibility in step with the field's text. Each constructor
 * runs init, which calls inflateLayout and then afterInflate. This happens inside the superclass
 * constructor, so a subclass's inflateLayout runs before that subclass's own field initializers.
 * Such an override must assign all four protected views, since afterInflate uses mClearButton and
 * mInputContent.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;

/**
 * 输入框: an optional name, the text field, a clear button shown while there is text, and a
 * button for a special function (hidden unless a subclass uses it). Subclasses bring their own
 * layout through inflateLayout.
 */
public class AUInputBox extends LinearLayout {

	protected EditText mInputContent;
	protected TextView mInputName;
	protected ImageButton mClearButton;
	protected ImageButton mSpecialFuncImgButton;

	public AUInputBox(Context context) {
		super(context);
		init(context);
	}

	public AUInputBox(Context context, AttributeSet set) {
		super(context, set);
		init(context);
		// the layout's android:inputType (a password box) applies to the text field
		int inputType = set.getAttributeIntValue("http://schemas.android.com/apk/res/android", "inputType", -1);
		// getAttributeIntValue returns the given default -1 when the layout has no inputType, and
		// then the field keeps its own input type.
		if (inputType != -1) {
			mInputContent.setInputType(inputType);
		}
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		inflateLayout(context);
		afterInflate();
	}

	protected void inflateLayout(Context context) {
		mInputName = new TextView(context);
		mInputName.setId(R.id.contentName);
		mInputName.setVisibility(View.GONE);
		mInputContent = new EditText(context);
		mInputContent.setId(R.id.content);
		mClearButton = new ImageButton(context);
		mClearButton.setId(R.id.clearButton);
		mSpecialFuncImgButton = new ImageButton(context);
		mSpecialFuncImgButton.setId(R.id.specialFuncImgButton);
		mSpecialFuncImgButton.setVisibility(View.GONE);
		addView(mInputName);
		// Zero width with weight 1 lets the text field take the space the label and buttons leave.
		addView(mInputContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mClearButton);
		addView(mSpecialFuncImgButton);
	}

	protected void afterInflate() {
		mClearButton.setVisibility(View.GONE);
		mClearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires the watcher below, which then hides this button.
				mInputContent.setText("");
			}
		});
		mInputContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shown only for non-empty text in an enabled box: typing one character shows it,
				// and deleting back to empty hides it.
				mClearButton.setVisibility(s.length() > 0 && isEnabled() ? View.VISIBLE : View.GONE);
			}
		});
	}

	public EditText getEtContent() {
		return mInputContent;
	}

	public String getInputedText() {
		return mInputContent.getText().toString();
	}

	public void setHint(String hint) {
		mInputContent.setHint(hint);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		mInputContent.addTextChangedListener(watcher);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mInputContent.setEnabled(enabled);
	}
}
