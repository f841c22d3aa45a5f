/*
 * Turns the asynchronous callbacks of one request into a blocking Connection. Status and headers
 * wait on responseLatch, which either the response code or the finish releases. Body, description
 * and statistics wait on finishLatch, which only the finish releases. Body chunks are appended
 * under the body's lock as they arrive, and cancel reaches the future set after the request
 * starts.
 */
package anetwork.channel.aidl.adapter;

import android.os.RemoteException;

import anetwork.channel.NetworkErrorConstant;
import anetwork.channel.NetworkListener;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.statist.StatisticData;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A {@link Connection} filled by the request's callbacks: the status arrives with the response
 * code (or the finish, when the request failed), the body chunk by chunk until the finish.
 * Readers wait at most {@link #WAIT_TIME} ms; a request that does not answer by then reads as
 * timed out.
 */
public class ConnectionDelegate implements Connection, NetworkListener.FinishListener, NetworkListener.ResponseCodeListener,
        NetworkListener.ProgressListener {

    static final long WAIT_TIME = 60000;

    private final CountDownLatch responseLatch = new CountDownLatch(1);
    private final CountDownLatch finishLatch = new CountDownLatch(1);
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    /**
     * Stays at the timeout code when no callback arrives within WAIT_TIME, so a silent request
     * reads as timed out.
     */
    private volatile int statusCode = NetworkErrorConstant.API_REQUEST_TIMEOUT;
    private volatile Map<String, List<String>> headers;
    private volatile String desc;
    private volatile StatisticData statisticData;
    private ParcelableFuture future;

    public void setFuture(ParcelableFuture future) {
        this.future = future;
    }

    @Override
    public boolean onResponseCode(int code, Map<String, List<String>> headers, Object context) {
        synchronized (body) {
            // A new response code drops the bytes written before it, so the body holds only the
            // data after the latest response code.
            body.reset();
        }
        this.statusCode = code;
        this.headers = headers;
        responseLatch.countDown();
        return true;
    }

    @Override
    public void onDataReceived(int index, int total, byte[] data, Object context) {
        if (data != null) {
            synchronized (body) {
                body.write(data, 0, data.length);
            }
        }
    }

    @Override
    public void onFinished(DefaultFinishEvent event, Object context) {
        if (event != null) {
            // The finish overrides the code only when it reports no HTTP status (0 or below) or
            // when no response code came first. For example, a finish with 200 after
            // onResponseCode(200) keeps the earlier value, while a finish with a negative code
            // always replaces it.
            if (event.getHttpCode() <= 0 || responseLatch.getCount() > 0) {
                statusCode = event.getHttpCode();
            }
            desc = event.getDesc();
            statisticData = event.getStatisticData();
        }
        // Releasing both latches here means a failure before any response code still wakes readers
        // of the status.
        responseLatch.countDown();
        finishLatch.countDown();
    }

    @Override
    public int getStatusCode() throws RemoteException {
        await(responseLatch);
        return statusCode;
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() throws RemoteException {
        await(responseLatch);
        return headers;
    }

    @Override
    public byte[] getBytedata() throws RemoteException {
        await(finishLatch);
        synchronized (body) {
            return body.toByteArray();
        }
    }

    @Override
    public String getDesc() throws RemoteException {
        await(finishLatch);
        // Without a description from the finish, the message is derived from the status code.
        return desc != null ? desc : NetworkErrorConstant.getErrMsg(statusCode);
    }

    @Override
    public StatisticData getStatisticData() throws RemoteException {
        await(finishLatch);
        return statisticData;
    }

    @Override
    public void cancel() throws RemoteException {
        if (future != null) {
            future.cancel(true);
        }
    }

    private static void await(CountDownLatch latch) {
        try {
            // The wait's result is ignored, so after WAIT_TIME the reader just gets whatever the
            // fields hold. An interrupt ends the wait early and restores the flag.
            latch.await(WAIT_TIME, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
