// Stand-in for the login SDK's install report (it tells the account service that the Alipay login
// is present). Plain: it only logs.
package com.ali.user.mobile.app.common.init;

import com.ali.user.mobile.log.AliUserLog;

public class SDKReport {
    private static final SDKReport INSTANCE = new SDKReport();

    public static SDKReport getInstance() {
        return INSTANCE;
    }

    public void reportAlipayInfo() {
        AliUserLog.d("login.SDKReport", "reportAlipayInfo");
    }
}
