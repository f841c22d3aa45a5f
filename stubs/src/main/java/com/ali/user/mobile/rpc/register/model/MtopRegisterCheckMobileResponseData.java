// Stand-in for the login SDK's register step reply: the reply to sending the register SMS code (actionType SUCCESS, H5 or TOAST).
package com.ali.user.mobile.rpc.register.model;

public class MtopRegisterCheckMobileResponseData {
    public String actionType;
    public int code;
    public String message;
    public RegisterReturnValue returnValue;
}
