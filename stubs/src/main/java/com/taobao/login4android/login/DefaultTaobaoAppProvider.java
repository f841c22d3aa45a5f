// Stand-in for the Taobao login SDK's app provider: the host's app key, its environment and
// whether the SDK initializes the WindVane web view.
package com.taobao.login4android.login;

public class DefaultTaobaoAppProvider {
    protected boolean needWindVaneInit = true;
    protected String appKey;
    protected int envType;

    public int getEnvType() {
        return envType;
    }

    public String getAppKey() {
        return appKey;
    }
}
