/*
 * OkHttp interceptor that forwards each request unchanged down the chain, then logs an error-level
 * line once the response returns and hands that response back as is.
 */
package com.alibaba.dt.util.network.interceptor.application;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InjectTokenInterceptor implements Interceptor {


    public InjectTokenInterceptor() {
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request newRequest = request.newBuilder()
                .build();

        Response response = chain.proceed(newRequest);

        Log.e("Test","InjectTokenInterceptor Call time");

        return response;
    }
}
