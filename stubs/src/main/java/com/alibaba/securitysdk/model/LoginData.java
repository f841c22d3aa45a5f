// Stand-in for the staff login SDK's login reply data.
package com.alibaba.securitysdk.model;

public class LoginData {
    private String accountType;
    private String umid;
    private String realAccount;
    private String empId;
    private String authCode;
    private String lastName;
    private String nickName;
    private String mainland;
    private String publicAccountAmount;
    private String owner;
    private String accountOwnerInfo;

    public String getAccountType() {
        return accountType;
    }

    public String getUmid() {
        return umid;
    }

    public String getRealAccount() {
        return realAccount;
    }

    public String getEmpId() {
        return empId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMainland() {
        return mainland;
    }

    public String getPublicAccountAmount() {
        return publicAccountAmount;
    }

    public String getOwner() {
        return owner;
    }

    public String getAccountOwnerInfo() {
        return accountOwnerInfo;
    }
}
