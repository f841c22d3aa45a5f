// Stand-in for the login SDK's login reply details: the login token for the next step, the scene,
// the H5 page or check code the server asks for, extra parameters, and the session a login made
// (user id, sid, nick, avatar, the one-time token of the portal, expiry), which the SDK keeps.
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
    public String userId;
    public String sid;
    public String nick;
    public String headPicLink;
    public String ssoToken;
    public long expires;
}
