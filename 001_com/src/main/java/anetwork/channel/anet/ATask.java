/*
 * Task subclass that sends one request through AEngine. The constructor derives a tagged sequence
 * number and shares it with the statistics and the repeater. async chooses the result type from
 * the listener's state, returns an error future with code -2 when the network is down, and wraps
 * the future in a ParcelableFutureResponse. sync calls async and blocks on that future.
 */
package anetwork.channel.anet;

import android.os.Handler;
import android.os.RemoteException;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Task;
import anetwork.channel.http.NetworkStatusHelper;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.concurrent.Future;

import mtopsdk.common.util.TBSdkLog;

public class ATask extends Task {
    private final static String TAG = "ANet.ATask";
    private ParcelableNetworkListener listener;
    private final String seqNum;

    public ATask(RequestConfig config, ParcelableObject cookie, Handler handler, ParcelableNetworkListener listener) {
        super(config, cookie, handler, listener);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // The "ATask" tag is appended to the config's sequence number, and the result is shared so
        // all logs of this request carry the same value.
        this.seqNum = appendSeqNo(config.getSeqNo(), "ATask");
        statistcs.setSeqNo(seqNum);
        repeater.setSeqNo(seqNum);
        this.listener = listener;

    }


    /**
     * Sync get response.
     */
    public Response sync() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        ParcelableFuture future = async();
        NetworkResponse response = null;
        try {
            // The wait is the sum of both timeouts, e.g. 10000 connect plus 20000 read gives
            // 30000. Any exception is logged and null is returned.
            response = future.get(config.getConnectTimeout() + config.getReadTimeout());
        } catch (Exception ex) {
            TBSdkLog.e(TAG, seqNum, "[sync] future.get() throw Exception.", ex);
        }
        return response;
    }

    /**
     * Async request.
     */
	public ParcelableFuture async() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        AsyncResult result;
        // When the listener reports any checked state bit, a plain AsyncResult is used; otherwise
        // AResult buffers the body for a blocking get.
        if (checkListener(listener)) {
            result = new AsyncResult(config, repeater, statistcs);
        } else {
            result = new AResult(config, repeater, statistcs);
        }
        Future<Response> future;
        if (!NetworkStatusHelper.isNetworkAvailable()) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNum, "[async]" + "network unavailable "
                        + NetworkStatusHelper.getNetworkDetail());
            }
            // No request is sent; the caller's future carries status -2 instead.
            future = new ErrorFutureResponse(-2, repeater, statistcs);
        } else {
            future = AEngine.send(config, result);
        }
        ParcelableFuture ret = new ParcelableFutureResponse(future);
        return ret;
    }

    private boolean checkListener(ParcelableNetworkListener listener) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        boolean ret = false;
        if (listener != null) {
            try {
                int state = listener.getListenerState();
                // 0x17 is binary 10111, so any of bits 0, 1, 2 or 4 counts; state 0x08 gives
                // false.
                ret = (state & 0x17) != 0;
            } catch (RemoteException e) {
                // A failed remote call leaves ret false, so the task falls back to AResult.
                e.printStackTrace();
            }
        }
        return ret;
    }
    
}
