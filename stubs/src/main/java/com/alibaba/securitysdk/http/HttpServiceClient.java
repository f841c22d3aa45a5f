// Stand-in for the staff login SDK's HTTP client. It posts the SDK's form requests (with the app
// code, the fixed client time and the MD5 sign of SignUtil) to the staff auth server, whose URLs
// SDKEnviroment gives; their paths are sent to the stand-in server (standin.Settings), not to the
// hosts the SDK names. Replies are parsed with Gson; callbacks run on the main thread.
package com.alibaba.securitysdk.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.ssl.SDKSSLContextHandler;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.util.SignUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class HttpServiceClient {
    private static final Gson GSON = new Gson();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    /** Sends the request and parses the reply; throws the SDK's exceptions on a failure. */
    static <T> T post(String sdkUrl, Map<String, Object> params, Class<T> type) throws NetworkException, ServiceException {
        HttpUrl url = HttpUrl.parse(standin.Settings.baseUrl() + HttpUrl.parse(sdkUrl).encodedPath());
        Map<String, Object> all = new TreeMap<String, Object>(params);
        all.put("appCode", SDKEnviroment.m_strAppCode);
        all.put("t", SDKGlobal.getInstance().getFixedClientTime());
        all.put("sign", SignUtil.getAlilangSignValue(SignUtil.getOriginSign(all)));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : all.entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        SSLContext ssl = SDKSSLContextHandler.getSSLContext();
        if (url.isHttps() && ssl != null) {
            client.sslSocketFactory(ssl.getSocketFactory());
        }
        Response response;
        String body;
        try {
            response = client.build().newCall(new Request.Builder().url(url).post(form.build()).build()).execute();
            body = response.body().string();
        } catch (IOException e) {
            throw new NetworkException(e);
        }
        if (!response.isSuccessful()) {
            throw new ServiceException("HTTP " + response.code());
        }
        try {
            return GSON.fromJson(body, type);
        } catch (JsonParseException e) {
            throw new ServiceException(e.toString());
        }
    }

    <T> void enqueue(final String sdkUrl, final Map<String, Object> params, final Class<T> type, final Callback<T> callback) {
        final DefaultCallbackImpl<T> progress = callback instanceof DefaultCallbackImpl ? (DefaultCallbackImpl<T>) callback : null;
        if (progress != null) {
            progress.onStart();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    final T value = post(sdkUrl, params, type);
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(value);
                        }
                    };
                } catch (final NetworkException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetworkException(e);
                        }
                    };
                } catch (final ServiceException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onServiceException(e);
                        }
                    };
                }
                final Runnable deliver = result;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.onFinish();
                        }
                        deliver.run();
                    }
                });
            }
        });
    }
}
