// Stand-in for the login SDK's region of the register screen: name, calling code, domain and
// mobile number pattern.
package com.ali.user.mobile.rpc.register.model;

public class CountryCode {
    public String name;
    public String code;
    public String domain;
    public String checkPattern;
}
