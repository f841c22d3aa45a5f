// Stand-in for the Taobao app's data provider of the login SDK, the base of DefaultTaobaoAppProvider:
// whether finding the password is turned off and whether the Alipay login is offered.
package com.ali.user.mobile.app.login.dataprovider;

import com.ali.user.mobile.app.dataprovider.IDataProvider;

public abstract class TaobaoAppProvider implements IDataProvider {
    protected boolean findPWDDegrade;
    protected boolean alipayLogin = true;

    public boolean isFindPWDDegrade() {
        return findPWDDegrade;
    }

    public boolean needAlipayLogin() {
        return alipayLogin;
    }
}
