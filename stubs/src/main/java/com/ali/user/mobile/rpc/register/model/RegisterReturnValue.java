// Stand-in for the login SDK's register step details: the register token and the page to go on.
package com.ali.user.mobile.rpc.register.model;

public class RegisterReturnValue {
    public String token;
    public String url;
}
