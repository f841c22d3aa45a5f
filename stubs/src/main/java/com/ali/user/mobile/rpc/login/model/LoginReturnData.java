// Stand-in for the login SDK's login reply details: the login token for the next step, the scene,
// the H5 page or check code the server asks for, and extra parameters.
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

public class LoginReturnData {
    public String token;
    public String scene;
    public String showLoginId;
    public String h5Url;
    public String checkCodeUrl;
    public String checkCodeId;
    public Map<String, String> extMap;
}
