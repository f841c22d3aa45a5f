package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ali.user.mobile.register.param.RegistParam;

/**
 * The register screen (region and mobile number), opened from the login screen's register link
 * with the account typed so far, if any: the next step sends the SMS code to the number
 * (AliUserRegisterSMSActivity). mPattern is the mobile number pattern of the chosen region, which
 * RegisterUtil sets while it fills the region list.
 */
public class AliUserRegisterActivity extends Activity {
    public static String mPattern;

    private EditText mMobileInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        mMobileInput = new EditText(this);
        mMobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
        RegistParam registParam = (RegistParam) getIntent().getSerializableExtra("registParam");
        if (registParam != null) {
            mMobileInput.setText(registParam.registAccount);
        }
        Button next = new Button(this);
        next.setText(android.R.string.ok);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mMobileInput.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile)) {
                    startActivity(new Intent(AliUserRegisterActivity.this, AliUserRegisterSMSActivity.class)
                            .putExtra("mobileno", mobile));
                }
            }
        });
        view.addView(mMobileInput);
        view.addView(next);
        setContentView(view);
    }
}
