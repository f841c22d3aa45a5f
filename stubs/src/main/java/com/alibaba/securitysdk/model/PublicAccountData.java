// Stand-in for the staff login SDK's public account list reply: data.userAccounts.users[].
package com.alibaba.securitysdk.model;

import java.util.List;

public class PublicAccountData {
    private UserAccounts userAccounts;

    public UserAccounts getUserAccounts() {
        return userAccounts;
    }

    public static class UserAccounts {
        private List<PublicAccount> users;

        public List<PublicAccount> getUsers() {
            return users;
        }
    }
}
