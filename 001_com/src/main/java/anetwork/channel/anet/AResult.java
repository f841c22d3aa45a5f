/*
 * Collects a SPDY response into a NetworkResponse for callers that block on get. Body chunks
 * accumulate in mOutStream and are copied into the response when data finishes or the stream
 * closes cleanly. Status callbacks translate library codes into negative internal codes. Every
 * update is guarded by bDone, so once get has completed, later callbacks no longer change the
 * response.
 */
package anetwork.channel.anet;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.statist.Statistics;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mtopsdk.common.util.TBSdkLog;

public class AResult extends AsyncResult {
    private static final String TAG = "ANet.AResult";
    private NetworkResponse mResponse;
    protected ByteArrayOutputStream mOutStream;

    public AResult(RequestConfig config, Repeater repeater, Statistics statistcs) {
        super(config, repeater, statistcs);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // -10 is the starting status, the same code doFinish substitutes when no status ever
        // arrived.
        mResponse = new NetworkResponse(-10);
        mOutStream = new ByteArrayOutputStream();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        if (!bDone) {
            // Cancelling before completion marks the response -5, the code also used for library
            // error -2005.
            mResponse.setStatusCode(-5);
        }
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public Response get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Repeated calls return the cached response, refreshing only its statistics.
        if (bDone) {
            mResponse.setStatisticData(mStatistcs.getStatisticData());
            return mResponse;
        }
        // await's boolean is ignored, so a timeout does not throw here; the call goes on to
        // doFinish and returns whatever status and body the response holds.
        mCountDownLatch.await(timeout, unit);
        doFinish();
        bDone = true;
        mResponse.setStatisticData(mStatistcs.getStatisticData());
        return mResponse;
    }

    @Override
    public Response get() throws InterruptedException, ExecutionException {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        try {
            // The no-argument form waits at most 20 seconds and returns null on any exception,
            // including interruption.
            return get(20L, TimeUnit.SECONDS);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onDataReceiveSize(int totalLen, int caloricTestLen, int content_len, byte[] bsDebugSegmentMeta) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        if (!bDone) {
            // Only the first caloricTestLen bytes of each chunk are appended, and nothing is
            // appended after completion.
            mOutStream.write(bsDebugSegmentMeta, 0, caloricTestLen);
        }
        super.onDataReceiveSize(totalLen, caloricTestLen, content_len, bsDebugSegmentMeta);
    }

    @Override
    public void onDataFinished() {
        // The body is moved into the response before the superclass handles the finish.
        writeToResponse();
        super.onDataFinished();
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> map) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        super.onResponseCode(code, map);
        if (!bDone) {
            mResponse.setConnHeadFields(map);
            // statusCode is the field set by super.onResponseCode, so the superclass call must
            // come first.
            mResponse.setStatusCode(statusCode);
        }
    }

    @Override
    public void onStreamCloseCallback(int statusCode) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        if (!bDone) {
            TBSdkLog.i(TAG, getSeqNo(), "statusCode:" + statusCode);
            // -2005 becomes -5; 0 is a clean close, so the body is written and the status from
            // onResponseCode is kept; any other code becomes -9.
            switch (statusCode) {
                case -2005:
                    mResponse.setStatusCode(-5);
                    break;
                case 0:
                    writeToResponse();
                    break;
                default:
                    mResponse.setStatusCode(-9);
            }
        }
        super.onStreamCloseCallback(statusCode);
    }

    @Override
    public void onSessionFailed(int errCode) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        if (!bDone) {
            // -3500 maps to -13, -2005 to -5, and every other code to -11, stored both in the
            // field and in the response.
            if (errCode == -3500) {
                this.statusCode = -13;
            } else if (errCode == -2005) {
                this.statusCode = -5;
            } else {
                this.statusCode = -11;
            }
            mResponse.setStatusCode(statusCode);
        }
        super.onSessionFailed(errCode);
    }

    @Override
    public void doFinish() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        TBSdkLog.i(TAG, getSeqNo(), "[doFinish]");
        if (!bDone) {
            // -1 in the field means no status was ever set, so it becomes -10.
            if (statusCode == -1) {
                statusCode = -10;
            }
            mResponse.setStatusCode(statusCode);
        }
        super.doFinish();
    }

    private void writeToResponse() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        // The stream is nulled after the first copy, so if onDataFinished and a clean stream close
        // both arrive, the second call does nothing.
        if (!bDone && mOutStream != null) {
            byte[] datas = mOutStream.toByteArray();
            mResponse.setBytedata(datas);
            // mtotalLenght is set to the full body size, e.g. 3 chunks of 1000 bytes give 3000.
            mtotalLenght = datas.length;
            try {
                mOutStream.close();
                mOutStream = null;
            } catch (Exception ex) {
            }
        }
    }
}
