/*
 * Login provider that sets needWindVaneInit to false and copies the global app key from SDKConfig
 * when constructed; getEnvType just returns the parent's value.
 */
package com.alibaba.dt.cloud.login.alibaba;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import mtopsdk.mtop.global.SDKConfig;

public class NTaobaoAppProvider extends DefaultTaobaoAppProvider {
    public NTaobaoAppProvider()
    {
        needWindVaneInit = false;
        appKey = SDKConfig.getInstance().getGlobalAppKey();
    }
    @Override
    public int getEnvType() {
        return super.getEnvType();
    }
}
