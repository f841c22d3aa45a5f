// Stand-in for the login SDK's register step reply: the reply to checking the register SMS code
// (actionType SUCCESS, H5 or TOAST) and to setting the new account's password (SUCCESS or TOAST).
package com.ali.user.mobile.rpc.register.model;

public class MtopRegisterCheckSMSResponseData {
    public String actionType;
    public int code;
    public String message;
    public Object returnValue;
}
