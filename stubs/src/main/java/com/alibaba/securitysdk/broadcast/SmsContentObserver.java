// Stand-in for the staff login SDK's SMS observer (second-auth code autofill). SDKSecondAuthActivity
// declares one but never creates it, so this plain observer does nothing.
package com.alibaba.securitysdk.broadcast;

import android.database.ContentObserver;
import android.os.Handler;

public class SmsContentObserver extends ContentObserver {
    public SmsContentObserver(Handler handler) {
        super(handler);
    }
}
