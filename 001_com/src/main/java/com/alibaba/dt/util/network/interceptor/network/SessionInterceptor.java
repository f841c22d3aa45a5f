/*
 * Network interceptor that adds JSON and API headers plus the last seen CSRF token to every
 * request. It then reads the token back from the response's Set-Cookie headers and announces a 401
 * as an expired session on the default EventBus.
 */
package com.alibaba.dt.util.network.interceptor.network;

import com.alibaba.dt.util.network.base.SessionExpiredEvent;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SessionInterceptor implements Interceptor {
    private static final String TAG = "SessionInterceptor";

    private static final String CSRF_TOKEN_NAME = "csrf-token";

    /**
     * Static and volatile, so one token is shared across instances and threads; it is whichever
     * value the most recent response carried.
     */
    private static volatile String csrfToken = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request newRequest = request.newBuilder()
                .addHeader("Content-type", "application/json")
                .addHeader("X-Requested-With", "API")
                .addHeader("Accept", "application/json")
                .addHeader("openMode", "view")
                .addHeader(CSRF_TOKEN_NAME, csrfToken)
                .build();

        Response response = chain.proceed(newRequest);

        List<String> cookies = response.headers().values("Set-Cookie");
        for (String s : cookies) {
            // 获取csrfToken字段
            if (s.contains("csrf_token")) {
                // Skips the 10-character name and the '='. For "csrf_token=abc; Path=/" the text
                // runs from index 11 to the ';' at 14, giving "abc".
                csrfToken = s.substring(s.indexOf("csrf_token") + 11, s.indexOf(";") == -1 ? s.length() : s.indexOf(";"));
            }
        }

        handleHttpCode(response);

        return response;
    }

    private void handleHttpCode(Response response) {
        if (response.code() == 401) {
            // trigger session expired intent
            EventBus.getDefault().post(new SessionExpiredEvent());
        }
    }
}
