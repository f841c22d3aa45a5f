/*
 * Supplies the device and app fields for a single sign-on remote request, reading most of them
 * from the shared data provider and AppInfo singletons on each call. IMSI and IMEI are returned as
 * empty strings.
 */
package com.ali.user.mobile.login.sso;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;

public class DefaultSsoRemoteRequestParam implements ISsoRemoteRequestParam{

	@Override
	public String getTtid() {
		return DataProviderFactory.getDataProvider().getTTID();
	}

	@Override
	public String getImsi() {
		return "";
	}

	@Override
	public String getImei() {
		return "";
	}
	
	@Override
	public String getDeviceId() {
		return DataProviderFactory.getDataProvider().getDeviceId();
	}

	@Override
	public String getAppKey() {
		return DataProviderFactory.getDataProvider().getAppkey();
	}
	
	@Override
	public String getApdid() {
		return AppInfo.getInstance().getApdid();
	}

	@Override
	public String getServerTime() {
		// Integer division truncates the current milliseconds to whole seconds before the value is
		// turned into a decimal string, so 5500 ms gives "5".
		return System.currentTimeMillis() / 1000 + "";
	}

    @Override
    public String getUmidToken() {
        return AppInfo.getInstance().getUmid();
    }
}
