// Stand-in for the login SDK's page service: the account center pages (find password) from the
// login gateway (APIs mtop.aliuser.url.center / .foundpassword).
package com.ali.user.mobile.url.service.impl;

import com.ali.user.mobile.login.service.impl.MtopCall;
import com.ali.user.mobile.rpc.h5.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.rpc.h5.MtopFoundPasswordResponseData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UrlFetchServiceImpl {
    private static final UrlFetchServiceImpl INSTANCE = new UrlFetchServiceImpl();

    public static UrlFetchServiceImpl getInstance() {
        return INSTANCE;
    }

    static class UrlRequest implements IMTOPDataObject {
        String API_NAME;
        String VERSION = "1.0";
        String scene;
        String havanaId;
        String deviceTokenKey;
    }

    public MtopAccountCenterUrlResponseData foundH5urls(String scene) {
        UrlRequest request = new UrlRequest();
        request.API_NAME = "mtop.aliuser.url.center";
        request.scene = scene;
        return MtopCall.call(request, MtopAccountCenterUrlResponseData.class);
    }

    public MtopFoundPasswordResponseData foundPassword(String havanaId, String deviceTokenKey) {
        UrlRequest request = new UrlRequest();
        request.API_NAME = "mtop.aliuser.url.foundpassword";
        request.havanaId = havanaId;
        request.deviceTokenKey = deviceTokenKey;
        return MtopCall.call(request, MtopFoundPasswordResponseData.class);
    }
}
