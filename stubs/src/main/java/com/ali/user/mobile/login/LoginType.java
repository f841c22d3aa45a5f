// Stand-in for the login SDK's account types: the type string a login request carries.
package com.ali.user.mobile.login;

public enum LoginType {
    TAOBAO_ACCOUNT("taobao"), ALIPAY_ACCOUNT("alipay");

    private final String type;

    LoginType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
