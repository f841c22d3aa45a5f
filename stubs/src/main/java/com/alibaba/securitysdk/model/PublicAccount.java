// Stand-in for the staff login SDK's public account: its name, "T" when usable, its emails.
package com.alibaba.securitysdk.model;

public class PublicAccount {
    private String account;
    private String available;
    private String[] emails;

    public String getAccount() {
        return account;
    }

    public String getAvailable() {
        return available;
    }

    public String[] getEmails() {
        return emails;
    }
}
