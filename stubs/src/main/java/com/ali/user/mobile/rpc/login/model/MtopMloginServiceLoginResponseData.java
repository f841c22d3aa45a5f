// Stand-in for the login SDK's login reply: what to do next (SUCCESS, H5, TOAST, ALERT, CHECKCODE),
// the result code, its group ("pwdError"), the message and the details.
package com.ali.user.mobile.rpc.login.model;

public class MtopMloginServiceLoginResponseData {
    public String actionType;
    public int code;
    public String codeGroup;
    public String message;
    public LoginReturnData returnValue;
}
