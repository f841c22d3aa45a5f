// Stand-in for the login SDK's account center page reply (e.g. the find-password page).
package com.ali.user.mobile.rpc.h5;

public class MtopAccountCenterUrlResponseData {
    public String h5Url;
    public String errorMesssage;
}
