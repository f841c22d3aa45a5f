// Stand-in for the Taobao app's data provider of the login SDK: whether finding the password is
// turned off and whether the Alipay login is offered.
package com.ali.user.mobile.app.login.dataprovider;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class TaobaoAppProvider extends DefaultTaobaoAppProvider {
    protected boolean findPWDDegrade;
    protected boolean alipayLogin = true;

    public boolean isFindPWDDegrade() {
        return findPWDDegrade;
    }

    public boolean needAlipayLogin() {
        return alipayLogin;
    }
}
