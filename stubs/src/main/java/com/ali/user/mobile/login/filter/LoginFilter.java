// Stand-in for the login SDK's reply filter: true stops the login (the reply was not a success).
package com.ali.user.mobile.login.filter;

import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

public interface LoginFilter {
    boolean filter(MtopMloginServiceLoginResponseData reply);
}
