// Stand-in for the login SDK's data provider: what the host app tells the login screens.
package com.ali.user.mobile.app.dataprovider;

public interface IDataProvider {
    String getAppkey();

    String getTTID();

    String getDeviceId();
}
