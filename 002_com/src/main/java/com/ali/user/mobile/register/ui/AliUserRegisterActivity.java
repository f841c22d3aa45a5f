package com.ali.user.mobile.register.ui;

import android.app.Activity;

/**
 * The register screen (region and mobile number). mPattern is the mobile number pattern of the
 * chosen region, which RegisterUtil sets while it fills the region list.
 */
public class AliUserRegisterActivity extends Activity {
    public static String mPattern;
}
