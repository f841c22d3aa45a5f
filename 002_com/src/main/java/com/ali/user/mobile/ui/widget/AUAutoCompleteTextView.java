/*
 * Wraps an account input field with an optional label in front and a clear button behind it, all
 * inflated from one layout into this LinearLayout. The two-argument constructor inflates the
 * layout, looks up the child views, wires the listeners and then applies the XML attributes, in
 * that order because each step uses the views found by the one before. The clear button follows
 * the text and focus of the input, and clicking it empties the input before passing the click to
 * an optional outside listener. Callers reach the inner field through getInputView.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.security.ui.R;

/**
 * 包含图标和清楚按钮的 AutoCompleteTextView
 * 
 */
public class AUAutoCompleteTextView extends LinearLayout implements android.view.View.OnClickListener {

	private TextView mNameFlag;
	private AUAccountAutoCompleteTextView mAccountAutoCompleteTextView;
	private ImageButton mCleanButton;
	private AdapterView.OnItemClickListener mItemClickListenr;
	private OnClickListener mCleanButtonOnClickListener;

	public AUAutoCompleteTextView(Context context) {
		super(context);
	}

	public AUAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayoutView(context);
		findViewsFromLayout();
		initViewListener();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.autoCompleteTextView);
		initViewAttr(a);
		a.recycle();
	}

	/**
	 * Styleable entries are read by index: 0 label text, 1 text color, 3 hint, 4 hint color and 5
	 * the bind-account flag. Both colors fall back to colorccc when unset, and an empty label
	 * hides the label view with GONE so it takes no space.
	 */
	private void initViewAttr(TypedArray a) {
		String textFlag = a.getString(0);
		boolean hasTextFlag = !TextUtils.isEmpty(textFlag);

		if (hasTextFlag) {
			mNameFlag.setText(textFlag);
		}
		mNameFlag.setVisibility(hasTextFlag ? View.VISIBLE : View.GONE);

		int hintTextColor = a.getColor(4,
				getResources().getColor(R.color.colorccc));
		mAccountAutoCompleteTextView.setHintTextColor(hintTextColor);

		int textColor = a.getColor(1,
				getResources().getColor(R.color.colorccc));
		mAccountAutoCompleteTextView.setTextColor(textColor);

		boolean isBindAccount = a.getBoolean(5,false);

		// The global appearance hint is used only when it is set and non-empty and the field is
		// not marked bind-account. Otherwise the XML hint at index 3 is used, which may be null.
		LoginApprearanceExtensions appreanceExtentions = AliUserLogin.mAppreanceExtentions;
		if(appreanceExtentions != null && !TextUtils.isEmpty(appreanceExtentions.getUserNameInputHint()) && !isBindAccount){
			mAccountAutoCompleteTextView.setHint(appreanceExtentions.getUserNameInputHint());
		}else{
			String hint = a.getString(3);
			mAccountAutoCompleteTextView.setHint(hint);
		}

	}

	private void initViewListener() {
		mCleanButton.setOnClickListener(this);
		mAccountAutoCompleteTextView.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			// Shows the clear button whenever the field has text, regardless of focus, so typing
			// or a setText with content makes it visible.
			public void afterTextChanged(Editable arg0) {
				mCleanButton.setVisibility(arg0.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});

		mAccountAutoCompleteTextView.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View arg0, boolean hasFocus) {
				// A focus change needs both text and focus to show the button, so leaving a filled
				// field hides it until the text changes again.
				mCleanButton.setVisibility(mAccountAutoCompleteTextView.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void setNameFlagText(String flagText) {
		mNameFlag.setText(flagText);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		this.mItemClickListenr = clickListener;
		// The listener is stored and handed straight to the inner field, which is where item
		// clicks are delivered.
		this.mAccountAutoCompleteTextView.setOnItemClickListener(mItemClickListenr);
	}

	public void setCleanButtonOnClickListener(OnClickListener clickListener) {
		this.mCleanButtonOnClickListener = clickListener;
	}

	public AUAccountAutoCompleteTextView getInputView() {
		return mAccountAutoCompleteTextView;
	}

	private void findViewsFromLayout() {
		mNameFlag = (TextView) findViewById(R.id.accountNameFlag);
		mAccountAutoCompleteTextView = (AUAccountAutoCompleteTextView) findViewById(R.id.accountCompleteTextView);
		mCleanButton = (ImageButton) findViewById(R.id.accountClearButton);
	}

	private void initLayoutView(Context context) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(R.layout.autocompletetextview, this);
	}

	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.accountClearButton) {
			try {
				// Clearing the text fires the watcher above, which hides the button before the
				// outside listener runs. That listener receives the clear button as its view, and
				// an exception from either step is printed and swallowed.
				mAccountAutoCompleteTextView.setText("");
				if (mCleanButtonOnClickListener != null)
					mCleanButtonOnClickListener.onClick(mCleanButton);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

}
