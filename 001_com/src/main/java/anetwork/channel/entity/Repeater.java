package anetwork.channel.entity;

import android.os.Handler;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.util.IByteArrayWrapper;

import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

/**
 * 回调转发器: hands a task's events to the request's listener (when there is one), with the
 * caller's context object; on the handler's thread when one is given. A listener error is logged.
 */
public class Repeater {

    private static final String TAG = "ANet.Repeater";

    private final ParcelableObject callBack;
    private final Handler handler;
    private final ParcelableNetworkListener listener;
    private final RequestConfig config;
    private String seqNo;

    public Repeater(ParcelableObject callBack, Handler handler, ParcelableNetworkListener listener, RequestConfig config) {
        this.callBack = callBack;
        this.handler = handler;
        this.listener = listener;
        this.config = config;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void onResponseCode(final int code, final Map<String, List<String>> headers) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResponseCode(code, new ParcelableHeader(code, headers), callBack);
                } catch (Exception e) {
                    TBSdkLog.w(TAG, seqNo, "[onResponseCode] listener error", e);
                }
            }
        });
    }

    /** The chunk is copied and given back to its pool at once. */
    public void onDataReceiveSize(final int index, final int total, IByteArrayWrapper data) {
        if (data == null) {
            return;
        }
        if (listener == null) {
            data.recycle();
            return;
        }
        final byte[] bytes = new byte[Math.max(data.getDataLength(), 0)];
        if (data.getByteArray() != null) {
            System.arraycopy(data.getByteArray(), 0, bytes, 0, bytes.length);
        }
        data.recycle();
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onDataReceived(index, total, bytes, callBack);
                } catch (Exception e) {
                    TBSdkLog.w(TAG, seqNo, "[onDataReceiveSize] listener error", e);
                }
            }
        });
    }

    public void onFinish(final DefaultFinishEvent event) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinished(event, callBack);
                } catch (Exception e) {
                    TBSdkLog.w(TAG, seqNo, "[onFinish] listener error", e);
                }
            }
        });
    }

    /**
     * Asks the listener to resend the request another way; on the caller's thread, since the
     * answer decides what the task does next.
     */
    public boolean onDegrade(int errorCode, String host, String ip, int port) {
        if (listener == null) {
            return false;
        }
        try {
            return listener.onDegrade(errorCode, host, ip, port);
        } catch (Exception e) {
            TBSdkLog.w(TAG, seqNo, "[onDegrade] listener error", e);
            return false;
        }
    }

    /** A redirect to another protocol, which the HTTP path follows: not an error, hence code 0. */
    public boolean onDegradeRedirect() {
        return onDegrade(0, config.getHost(), config.getHostIp(), config.getIntPort());
    }

    private void post(Runnable r) {
        if (handler == null) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
