// Stand-in for the login SDK's form checker: the buttons it is given are enabled only while every
// visible field it checks has text.
package com.ali.user.mobile.ui.widget.validator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EditTextHasNullChecker implements TextWatcher {
    private final List<View> mButtons = new ArrayList<View>();
    private final List<TextView> mFields = new ArrayList<TextView>();

    public void addNeedEnabledButton(View button) {
        mButtons.add(button);
        check();
    }

    public void addNeedCheckView(TextView field) {
        mFields.add(field);
        check();
    }

    private void check() {
        boolean filled = true;
        for (TextView field : mFields) {
            if (field.getVisibility() == View.VISIBLE && field.getText().toString().trim().length() == 0) {
                filled = false;
            }
        }
        for (View button : mButtons) {
            button.setEnabled(filled);
        }
    }

    public void release() {
        mButtons.clear();
        mFields.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        check();
    }
}
