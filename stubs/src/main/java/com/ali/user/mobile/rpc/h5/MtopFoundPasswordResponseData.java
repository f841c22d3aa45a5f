// Stand-in for the login SDK's find-password page reply of a logged-in account.
package com.ali.user.mobile.rpc.h5;

public class MtopFoundPasswordResponseData {
    public String passwordFindUrl;
    public String message;
}
