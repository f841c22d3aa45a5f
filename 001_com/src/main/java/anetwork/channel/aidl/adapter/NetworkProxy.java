/*
 * Adapts a Network call to one of four in-process network services, chosen once at construction:
 * HTTP, SPDY, ACCS, or the degradable service for any other type. A synchronous send asks the
 * service for a Connection and reads it to the end. An asynchronous send wraps the caller's
 * listener with its handler and context, and wraps the returned ParcelableFuture in
 * FutureResponse. Both sends log a failure of the service call and return null.
 */
package anetwork.channel.aidl.adapter;

import android.content.Context;
import android.os.Handler;

import anetwork.channel.Network;
import anetwork.channel.NetworkErrorConstant;
import anetwork.channel.NetworkListener;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.accs.AccsDelegate;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.anet.ANetworkDelegate;
import anetwork.channel.degrade.DegradableNetworkDelegate;
import anetwork.channel.http.HttpNetworkDelegate;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络代理: the {@link Network} of one kind ({@link NetworkInstanceType}) over its network
 * service. A synchronous send reads the request's {@link Connection}, so a request that moves
 * from SPDY to HTTP on the way is read to its end.
 */
public class NetworkProxy implements Network {

    private static final String TAG = "ANet.NetworkProxy";

    public enum NetworkInstanceType {
        HTTP, SPDY, DEGRADE, ACCS
    }

    private final RemoteNetwork delegate;

    /**
     * DEGRADE takes the default branch, and the delegate never changes afterwards.
     */
    public NetworkProxy(Context context, NetworkInstanceType type) {
        switch (type) {
            case HTTP:
                delegate = new HttpNetworkDelegate(context);
                break;
            case SPDY:
                delegate = new ANetworkDelegate(context);
                break;
            case ACCS:
                delegate = new AccsDelegate(context);
                break;
            default:
                delegate = new DegradableNetworkDelegate(context);
                break;
        }
    }

    @Override
    public Response syncSend(Request request, Object context) {
        // A missing request or URL gives an error response instead of a service call.
        if (request == null || request.getURL() == null) {
            return new NetworkResponse(NetworkErrorConstant.API_URL_ERROR);
        }
        try {
            Connection connection = delegate.getConnection(new ParcelableRequest(request));
            // The body is read first because, for a ConnectionDelegate, it waits for the finish.
            // After that the status, headers, description and statistics are final, so the later
            // calls return without waiting.
            byte[] body = connection.getBytedata();
            NetworkResponse response = new NetworkResponse(connection.getStatusCode(), body, connection.getConnHeadFields());
            response.setDesc(connection.getDesc());
            response.setStatisticData(connection.getStatisticData());
            return response;
        } catch (Exception e) {
            TBSdkLog.e(TAG, "[syncSend] request failed", e);
            return null;
        }
    }

    @Override
    public Future<Response> asyncSend(Request request, Object context, Handler handler, NetworkListener listener) {
        try {
            // A null listener is passed as null, so the service has nothing to call back.
            ParcelableFuture future = delegate.asyncSend(new ParcelableRequest(request),
                    listener == null ? null : new ParcelableNetworkListenerWrapper(listener, handler, context));
            return new FutureResponse(future);
        } catch (Exception e) {
            TBSdkLog.e(TAG, "[asyncSend] request failed", e);
            return null;
        }
    }

    /** A {@link ParcelableFuture} as a Future. */
    static class FutureResponse implements Future<Response> {

        /**
         * 20 seconds, the wait used by get() without arguments.
         */
        private static final long DEFAULT_WAIT = 20000;
        private final ParcelableFuture future;

        FutureResponse(ParcelableFuture future) {
            this.future = future;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            try {
                return future != null && future.cancel(mayInterruptIfRunning);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean isCancelled() {
            try {
                return future != null && future.isCancelled();
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean isDone() {
            // With no future, or when the remote check fails, the request counts as done, so a
            // caller polling isDone stops.
            try {
                return future == null || future.isDone();
            } catch (Exception e) {
                return true;
            }
        }

        @Override
        public Response get() throws InterruptedException, ExecutionException {
            // Any failure here reaches the caller as ExecutionException.
            try {
                return get(DEFAULT_WAIT, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                throw new ExecutionException(e);
            }
        }

        @Override
        public Response get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            if (future == null) {
                return null;
            }
            try {
                // The timeout is converted to milliseconds, so 2 SECONDS becomes 2000. Any
                // exception of the remote get, including a timeout, is wrapped in
                // ExecutionException.
                return future.get(unit.toMillis(timeout));
            } catch (Exception e) {
                throw new ExecutionException(e);
            }
        }
    }
}
