// Stand-in for the staff login SDK's reply to a second-auth code request.
package com.alibaba.securitysdk.model;

public class PhoneCodeData {
    private String cellphone;
    private String phoneCode;

    public String getCellphone() {
        return cellphone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
