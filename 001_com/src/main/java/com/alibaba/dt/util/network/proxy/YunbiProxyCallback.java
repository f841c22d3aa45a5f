/*
 * Wraps a caller's Retrofit callback: results for a cancelled call are dropped, non-2xx responses
 * and connection failures become NetworkException, and delivery is moved to the main thread. When
 * pollingInterval is positive, each result triggers a clone of the call, which is re-enqueued
 * through NetworkUtil.enqueue with this same wrapper, so polling repeats until the original call
 * is cancelled. The caller always sees originCall, while currentCall tracks the latest clone.
 */
package com.alibaba.dt.util.network.proxy;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.alibaba.dt.util.network.exception.NetworkException;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.net.ConnectException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 在接收到Retrofit的请求回调后，判断是否需要取消，或者是否需要进行多次轮循。
 */

public class YunbiProxyCallback<T> implements retrofit2.Callback<T> {

    /**
     * The caller's callback. It may be null, in which case results are dropped but polling still
     * continues.
     */
    private retrofit2.Callback<T> proxy;
    /**
     * Delay in milliseconds before each repeat; zero or less means the call runs once.
     */
    private final int pollingInterval;

    /**
     * The call the caller holds. Cancelling it stops delivery and further polling, and
     * NetworkUtil's delayed task checks it too.
     */
    public final Call<T> originCall;
    private Call<T> currentCall;

    public YunbiProxyCallback(retrofit2.Callback<T> proxy, int pollingInterval, Call<T> call) {

        this.proxy = proxy;
        this.pollingInterval = pollingInterval;
        this.currentCall= call;

        this.originCall = call;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // 如果已经取消，则不做回调。然后判断是否需要轮循
        if (originCall != null && originCall.isCanceled()) {
            // do nothing.
        } else if (currentCall != null && currentCall != originCall && currentCall.isCanceled()){
            // do nothing.
        } else {
            // successful
            if (response.isSuccessful()) {
                if (proxy != null) {
                    callProxyOnResponse(originCall, response);
                }
            } else {
                // handle operation failure reason. http code not 2xx
                if (proxy != null) {
                    String message;
                    try {
                        // Any failure reading the error body, including a missing body, falls back
                        // to the HTTP reason phrase. For example, a 404 with body "not found"
                        // becomes NetworkException(404, "not found").
                        message = response.errorBody().string();
                    } catch (Exception e) {
                        message = response.message();
                    }

                    callProxyOnFailure(originCall, new NetworkException(response.code(), message));
                }
            }

            // if need polling call this time
            if (pollingInterval > 0) {
                // A Retrofit call runs only once and NetworkUtil.enqueue rejects executed calls,
                // so each poll sends a fresh clone; passing this keeps the same wrapper instead of
                // creating a new one.
                currentCall = call.clone();
                NetworkUtil.enqueue(currentCall, this, pollingInterval);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (originCall != null && originCall.isCanceled()) {
            // do nothing.
        } else if (currentCall != null && currentCall != originCall && currentCall.isCanceled()){
            // do nothing.
        } else {
            // handle io failure
            if (proxy != null) {
                if (t != null && t instanceof ConnectException) {
                    // Connection errors map to code -1, so callers can tell them apart from HTTP
                    // error codes.
                    callProxyOnFailure(originCall,new NetworkException(NetworkException.NETWORK_ERROR_CODE_NET_CONNECT_ERROR,t.getMessage()));
                } else {
                    callProxyOnFailure(originCall,t);
                }
            }

            // if need polling call this time
            if (pollingInterval > 0) {
                currentCall = call.clone();
                NetworkUtil.enqueue(currentCall, this, pollingInterval);
            }
        }
    }

    private void callProxyOnResponse(Call<T> call, Response<T> response){
        if(proxy != null){
            // Calls straight through when already on the main thread; otherwise it posts to the
            // main-looper handler, so the caller's callback always runs on the main thread.
            if(Looper.myLooper() == Looper.getMainLooper()){
                proxy.onResponse(call,response);
            }else{
                handler.post(new OnResponseProxyCaller(proxy,call,response));
            }
        }
    }

    private void callProxyOnFailure(Call<T> call, Throwable t){
        if(proxy != null){
            if(Looper.myLooper() == Looper.getMainLooper()){
                proxy.onFailure(call,t);
            }else{
                handler.post(new OnFailureProxyCaller(proxy,call,t));
            }
        }
    }

    private final static InternalHandler handler = new InternalHandler();

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }
    }

    private static class OnFailureProxyCaller implements Runnable{

        retrofit2.Callback proxy;

        Call call;

        Throwable t;

        public OnFailureProxyCaller(@NonNull retrofit2.Callback proxy,@NonNull Call call,Throwable t){
            this.proxy = proxy;
            this.call = call;
            this.t = t;
        }

        @Override
        public void run() {
            // Cancellation is checked again when the post runs, because the call may be cancelled
            // after posting.
            if(!call.isCanceled()) {
                proxy.onFailure(call, t);
            }
        }
    }

    private static class OnResponseProxyCaller implements Runnable{

        retrofit2.Callback proxy;

        Call call;

        Response response;

        public OnResponseProxyCaller(@NonNull retrofit2.Callback proxy,@NonNull Call call,Response response){
            this.proxy = proxy;
            this.call = call;
            this.response = response;
        }

        @Override
        public void run() {
            if(!call.isCanceled()) {
                proxy.onResponse(call, response);
            }
        }
    }
}
