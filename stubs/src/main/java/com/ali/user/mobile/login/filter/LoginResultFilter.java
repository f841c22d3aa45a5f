// Stand-in for the login SDK's result listener of the login screens.
package com.ali.user.mobile.login.filter;

import android.graphics.drawable.Drawable;

import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

public interface LoginResultFilter {
    void onSuccess(MtopMloginServiceLoginResponseData reply, boolean fromRegister);

    void onError(MtopMloginServiceLoginResponseData reply);

    void onCheckCodeRefresh(Drawable checkCode);

    void onResetCheckCode();
}
