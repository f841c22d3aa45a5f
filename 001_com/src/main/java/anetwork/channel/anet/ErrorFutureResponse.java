/*
 * A Future that is already complete and carries a response built from an error code. The
 * constructor reports the failure itself. When a repeater is given, it records a "NO NET"
 * exception in the statistics if they are present. It then delivers a finish event with the code
 * and any statistic data straight away. cancel and isCancelled always return false and isDone
 * always returns true. Both get variants return the same response without waiting.
 */
package anetwork.channel.anet;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Repeater;
import anetwork.channel.statist.StatisticData;
import anetwork.channel.statist.Statistics;

import com.taobao.verify.Verifier;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mtopsdk.common.util.TBSdkLog;

public class ErrorFutureResponse implements Future<Response> {

    /**
     * Created once in the constructor and returned by both get calls.
     */
    NetworkResponse         response     = null;
	private static final String TAG = "anet.ErrorFutureResponse";
	
    public ErrorFutureResponse(int code, Repeater forward,Statistics statistcs) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.response = new NetworkResponse(code);
        // With no repeater, nothing is reported, and the statistics are not updated either.
        if (forward != null) {
            StatisticData ret = null;
            if (statistcs != null) {
                statistcs.onException(code, "NO NET", null);
                ret = statistcs.getStatisticData();
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
                	TBSdkLog.e(TAG, statistcs.getSeqNo(), "No Network Error");
                }
            }
            forward.onFinish(new DefaultFinishEvent(code, ret));
        }

    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Response get() throws InterruptedException, ExecutionException {
        return response;
    }

    @Override
    public Response get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return response;
    }

}
