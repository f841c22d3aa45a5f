package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ali.user.mobile.security.ui.R;

/**
 * 校验码: the check-code picture the server sent and the box to type it in. Hidden until the
 * server asks for a check code; tapping the picture asks for a new one.
 */
public class AUCheckCodeGetter extends LinearLayout {

	public interface CheckCodeGetCallback {
		void onGetCheckCode();
	}

	private final AUInputBox mCheckCodeInput;
	private final ImageView mCheckCodeImg;
	private CheckCodeGetCallback mCallback;

	public AUCheckCodeGetter(Context context) {
		this(context, null);
	}

	public AUCheckCodeGetter(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCheckCodeInput = new AUInputBox(context);
		mCheckCodeInput.setId(R.id.checkCodeInputBox);
		mCheckCodeImg = new ImageView(context);
		mCheckCodeImg.setId(R.id.checkCodeImg);
		mCheckCodeImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onGetCheckCode();
				}
			}
		});
		addView(mCheckCodeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mCheckCodeImg);
		setVisibility(View.GONE);
	}

	public AUInputBox getCheckCodeInput() {
		return mCheckCodeInput;
	}

	public void setCheckCallback(CheckCodeGetCallback callback) {
		mCallback = callback;
	}

	/** Shows the picture and clears what was typed for the old one. */
	public void setCheckCodeImg(Drawable checkCode) {
		mCheckCodeImg.setImageDrawable(checkCode);
		setVisibility(View.VISIBLE);
		mCheckCodeInput.getEtContent().setText("");
	}

	/**
	 * Its text field is hidden and shown with it: the login form's empty-field checker reads the
	 * field's own visibility.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		mCheckCodeInput.getEtContent().setVisibility(visibility);
	}
}
