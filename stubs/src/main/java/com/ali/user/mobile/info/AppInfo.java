// Stand-in for the login SDK's device info: the umid token of the device security SDK, and the
// Alipay device id derived from it.
package com.ali.user.mobile.info;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.dp.DeviceSecuritySDK;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getUmid() {
        return DeviceSecuritySDK.getInstance(DataProviderFactory.getApplicationContext()).getSecurityToken();
    }

    public String getApdid() {
        return "A" + getUmid();
    }
}
