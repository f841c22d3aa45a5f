// Stand-in for the Taobao login SDK's app provider, the default kind of TaobaoAppProvider: the
// host's app key, its environment and whether the SDK initializes the WindVane web view; the login
// screens read it as their data provider.
package com.taobao.login4android.login;

import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;

public class DefaultTaobaoAppProvider extends TaobaoAppProvider {
    protected boolean needWindVaneInit = true;
    protected String appKey;
    protected int envType;
    protected String ttid;

    public int getEnvType() {
        return envType;
    }

    @Override
    public String getAppkey() {
        return appKey;
    }

    @Override
    public String getTTID() {
        return ttid;
    }

    @Override
    public String getDeviceId() {
        return com.ali.user.mobile.info.AppInfo.getInstance().getUmid();
    }
}
