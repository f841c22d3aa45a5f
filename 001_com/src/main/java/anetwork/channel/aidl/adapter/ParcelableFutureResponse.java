/*
 * Exposes a local Future of a Response through the ParcelableFuture binder stub. The control calls
 * pass straight through, treating a null future as done and not cancelled. get waits at most the
 * given milliseconds and turns every outcome into a NetworkResponse or null, with timeout, cancel
 * and failure each mapped to an error code.
 */
package anetwork.channel.aidl.adapter;

import android.os.RemoteException;

import anetwork.channel.NetworkErrorConstant;
import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A request's Future as a {@link ParcelableFuture}: a timeout, a cancel or a failure of the task
 * gives a response with the matching error code.
 */
public class ParcelableFutureResponse extends ParcelableFuture.Stub {

    private final Future<Response> future;

    public ParcelableFutureResponse(Future<Response> future) {
        this.future = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) throws RemoteException {
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() throws RemoteException {
        return future != null && future.isCancelled();
    }

    @Override
    public boolean isDone() throws RemoteException {
        return future == null || future.isDone();
    }

    @Override
    public NetworkResponse get(long timeout) throws RemoteException {
        if (future == null) {
            // With no task to wait for, the result is a network error.
            return new NetworkResponse(NetworkErrorConstant.API_NETWORK_ERROR);
        }
        try {
            Response response = future.get(timeout, TimeUnit.MILLISECONDS);
            if (response instanceof NetworkResponse) {
                return (NetworkResponse) response;
            }
            // A null result is returned as null, not as an error.
            if (response == null) {
                return null;
            }
            // Any other Response type is copied into a NetworkResponse; its description is not
            // carried over.
            NetworkResponse copy = new NetworkResponse(response.getStatusCode(), response.getBytedata(), response.getConnHeadFields());
            copy.setStatisticData(response.getStatisticData());
            return copy;
        } catch (TimeoutException e) {
            return new NetworkResponse(NetworkErrorConstant.API_REQUEST_TIMEOUT);
        } catch (CancellationException e) {
            return new NetworkResponse(NetworkErrorConstant.API_CONN_CANCEL);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the interrupted wait is reported as a cancel.
            Thread.currentThread().interrupt();
            return new NetworkResponse(NetworkErrorConstant.API_CONN_CANCEL);
        } catch (Exception e) {
            // Any other failure, such as the task's ExecutionException, becomes a network error
            // whose description is the exception's text.
            NetworkResponse response = new NetworkResponse(NetworkErrorConstant.API_NETWORK_ERROR);
            response.setDesc(String.valueOf(e));
            return response;
        }
    }
}
