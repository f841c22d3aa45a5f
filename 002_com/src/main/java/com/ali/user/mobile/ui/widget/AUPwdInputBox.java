/*
 * Password variant of AUInputBox. It inflates its own layout and binds the inherited input, label,
 * clear and function-button fields from it. After inflation it adds two icon-font toggles that
 * switch how the password text is displayed, with one toggle visible at a time. Clicking a toggle
 * changes the transformation method, moves the cursor to the end and swaps which toggle is shown.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.security.ui.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class AUPwdInputBox extends AUInputBox {
	
	private TextView showPwd;
	private TextView hidePwd;

	public AUPwdInputBox(Context context) {
		super(context);
	}

	public AUPwdInputBox(Context context, AttributeSet set) {
		super(context, set);
	}

	/**
	 * inflate the input box layout
	 * 
	 * @param context
	 */
	@Override
	protected void inflateLayout(Context context) {
		// The inherited fields are assigned from this layout, so au_pwdinputbox must contain every
		// id looked up below.
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(R.layout.au_pwdinputbox, this, true);
		mInputContent = (EditText) findViewById(R.id.content);
		mInputName = (TextView) findViewById(R.id.contentName);
		mClearButton = (ImageButton) findViewById(R.id.clearButton);
		mSpecialFuncImgButton = (ImageButton) findViewById(R.id.specialFuncImgButton);

	}
	
	@Override
	protected void afterInflate() {	
        super.afterInflate();
        showPwdListener();
	}

	private void showPwdListener() {
		// The icon font is loaded from the application's assets each time the view is inflated and
		// is shared by both toggles.
		Typeface iconfont = Typeface.createFromAsset(DataProviderFactory.getApplicationContext().getAssets(), "alimember_iconfont.ttf");
		hidePwd = (TextView) findViewById(R.id.hidePwd);
		hidePwd.setTypeface(iconfont);
		showPwd = (TextView) findViewById(R.id.showPwd);
		showPwd.setTypeface(iconfont);
		showPwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login1","Page_Login1-Button-ShowPwd");
				UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
				// Clicking showPwd logs an analytics event and applies the masking transformation.
				// The selection is then set to the end of the text so the cursor stays after the
				// last character.
				mInputContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
				mInputContent.setSelection(mInputContent.getText().length());
				showPwd.setVisibility(View.GONE);
				hidePwd.setVisibility(View.VISIBLE);
            }
        });
		hidePwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// HideReturnsTransformationMethod displays the characters as typed. This path logs
				// no analytics event.
				mInputContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				mInputContent.setSelection(mInputContent.getText().length());
				hidePwd.setVisibility(View.GONE);
				showPwd.setVisibility(View.VISIBLE);
            }
        });
	}

}
