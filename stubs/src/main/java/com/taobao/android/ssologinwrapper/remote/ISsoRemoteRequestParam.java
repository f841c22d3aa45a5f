// Stand-in for the SSO login wrapper's request parameters (what an SSO login request carries).
package com.taobao.android.ssologinwrapper.remote;

public interface ISsoRemoteRequestParam {
    String getTtid();

    String getImsi();

    String getImei();

    String getDeviceId();

    String getAppKey();

    String getApdid();

    String getServerTime();

    String getUmidToken();
}
