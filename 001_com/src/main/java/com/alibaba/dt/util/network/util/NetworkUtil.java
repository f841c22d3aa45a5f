/*
 * Caches one Retrofit per base URL, built on NetworkConfig's shared OkHttp client with a Fastjson
 * converter, and creates API proxies from it. The enqueue methods wrap callbacks in
 * YunbiProxyCallback and either start the call at once or post a delayed Task to a main-looper
 * handler. pollingEnqueue gives that wrapper a positive interval, which makes it re-enqueue clones
 * through enqueue. Downloads and cookie reset go straight to DownloadHandler and CookiesManager.
 */
package com.alibaba.dt.util.network.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.dt.util.network.config.NetworkConfig;
import com.alibaba.dt.util.network.converter.FastjsonConverterFactory;
import com.alibaba.dt.util.network.cookie.CookiesManager;
import com.alibaba.dt.util.network.download.DownloadCallback;
import com.alibaba.dt.util.network.download.DownloadHandler;
import com.alibaba.dt.util.network.proxy.YunbiProxyCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 网络请求公共类
 */

public class NetworkUtil {

    /**
     * Serializes Retrofit creation so two threads missing the same URL do not build separate
     * instances; reads stay lock-free on the ConcurrentHashMap.
     */
    private static final Object MAP_LOCKER = new Object();
    // Retrofit存在很多实例。这些实例是线程安全的
    private final static Map<String, Retrofit> retrofitInstanceMap = new ConcurrentHashMap<>();

    // 获取此时的Retrofit
    protected static Retrofit getRetrofit(String baseUrl) {
        if (baseUrl == null) {
            throw new IllegalArgumentException("baseUrl can not be null.");
        }
        Retrofit retrofit = retrofitInstanceMap.get(baseUrl);
        if (retrofit == null) {
            synchronized (MAP_LOCKER) {
                // Looked up again under the lock, because another thread may have stored an
                // instance since the first check.
                retrofit = retrofitInstanceMap.get(baseUrl);
                if (retrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    // Retrofit rejects a malformed URL or one whose path lacks a trailing '/', and
                    // that exception propagates before anything is cached.
                    builder.baseUrl(baseUrl);
                    builder.client(NetworkConfig.getClientInstance());
                    builder.addConverterFactory(FastjsonConverterFactory.create());
                    retrofit = builder.build();
                    retrofitInstanceMap.put(baseUrl, retrofit);
                }
            }
        }
        return retrofit;
    }

    /**
     * 生成一个RestfulAPI接口的实例
     */
    public static <T> T getRestfulApi(String baseUrl, Class<T> service) {
        return getRetrofit(baseUrl).create(service);
    }

    /**
     * 生成一个RestfulAPI接口的实例，baseUrl为默认的域名
     */
    public static <T> T getRestfulApi(Class<T> service) {
        return getRetrofit(NetworkConfig.getInstance().getDefaultBaseUrl()).create(service);
    }

    /**
     * 改操作不会遵循Config中polling的设定，不会进行轮循。
     *
     * @param call                  请求
     * @param callback              结果回调函数
     * @param delayInMillSecond         延迟毫秒数
     * @param <T>                   回调Response的数据类型
     * @return                      原请求
     */
    public static <T> Call<T> enqueue(Call<T> call, retrofit2.Callback<T> callback, int delayInMillSecond) {
        // Retrofit calls run once, so the caller must clone an executed call before passing it in.
        if (call == null || call.isExecuted()) {
            throw new IllegalArgumentException("call can not be null or executed.");
        }

        YunbiProxyCallback<T> proxyCallback = null;
        // An existing wrapper, from pollingEnqueue or a polling repeat, is used as is to keep its
        // interval and original call. Any other callback, null included, gets a non-polling
        // wrapper.
        if (callback != null && callback instanceof YunbiProxyCallback) {
            proxyCallback = (YunbiProxyCallback<T>) callback;
        } else {
            proxyCallback = new YunbiProxyCallback<T>(callback, 0, call);
        }

        // Zero or a negative delay runs the call at once. A delay of 500, for example, posts a
        // Task that enqueues the call about 500 ms later on the main thread, unless it is
        // cancelled by then.
        if (delayInMillSecond <= 0) {
            call.enqueue(proxyCallback);
        } else {
            handler.postDelayed(new Task(call, proxyCallback), delayInMillSecond);
        }

        return call;
    }

    /**
     * 改操作不会遵循Config中polling的设定，不会进行轮循。
     *
     * @param call                  请求
     * @param callback              结果回调函数
     * @param <T>                   回调Response的数据类型
     * @return                      原请求
     */
    public static <T> Call<T> enqueue(Call<T> call, retrofit2.Callback<T> callback) {
        return enqueue(call, callback, 0);
    }

    /**
     * 进行轮循的请求
     *
     * @param call                  请求
     * @param callback              结果回调函数
     * @param delay                 请求起始延迟毫秒数
     * @param pollingInterval       多长时间进行一次轮循，必须大于0
     * @param <T>                   回调Response的数据类型
     * @return                      原请求
     */
    public static <T> Call<T> pollingEnqueue(Call<T> call, retrofit2.Callback<T> callback,
                                             int delay, int pollingInterval) {
        if (call == null || call.isExecuted()) {
            throw new IllegalArgumentException("call can not be null or executed.");
        }
        else if (pollingInterval <= 0) {
            throw new IllegalArgumentException("pollingInterval must bigger than 0.");
        }

        YunbiProxyCallback<T> proxyCallback = new YunbiProxyCallback<T>(callback, pollingInterval, call);
        // enqueue sees the wrapper and uses it directly. With delay 0 and interval 3000, for
        // example, the call is sent now, then a clone is sent 3000 ms after each result, until the
        // original call is cancelled.
        return enqueue(call, proxyCallback, delay);
    }

    /**
     * 进行轮循的请求，轮循间隔为Config中的设定
     */
    public static <T> Call<T> pollingEnqueue(Call<T> call, retrofit2.Callback<T> callback) {
        // A configured interval of zero or less makes this throw IllegalArgumentException.
        return pollingEnqueue(call, callback, 0, NetworkConfig.getInstance().getPollingInterval());
    }

    /**
     * 下载
     */
    public static void download(Call<ResponseBody> call, DownloadCallback callback) {
        if (call == null || call.isExecuted()) {
            throw new IllegalArgumentException("call can not be null or executed.");
        }

        // Bypasses YunbiProxyCallback, so no main-thread hop, cancellation filter or polling
        // applies here.
        call.enqueue(new DownloadHandler(callback));
    }

    /**
     * Call执行后，延迟runnable类
     * @param <T>
     */
    private final static class Task<T> implements Runnable {

        private Call<T> call;
        private YunbiProxyCallback<T> callback;

        public Task(Call<T> call, YunbiProxyCallback<T> callback) {
            this.call = call;
            this.callback = callback;
        }

        @Override
        public void run() {

            // For a polling repeat the call is a clone, so the original is checked as well;
            // cancelling the original stops the chain before the clone is sent.
            if (call.isCanceled()) {
                // do nothing.
            } else if (callback.originCall != null && callback.originCall.isCanceled()) {
                // do nothing.
            } else {
                call.enqueue(callback);
            }
        }
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }
    }

    private final static InternalHandler handler = new InternalHandler();

    /**
     * 清除所有cookie。这也意味着，重新登录一下
     */
    public static void clearAllCookies(){
        // Only a CookiesManager jar is reset; any other jar is left untouched.
        if (NetworkConfig.getClientInstance().cookieJar() != null &&
                NetworkConfig.getClientInstance().cookieJar() instanceof CookiesManager) {
            ((CookiesManager)NetworkConfig.getClientInstance().cookieJar()).resetCookies();
        }
    }
}
