/*
 * Tracks one asynchronous network request as a Future that never returns its result by blocking.
 * Cancellation and completion are reported through two volatile flags and a latch that starts at
 * one. The latch is released by doFinish, cancel, a session failure or a stream close. While the
 * task is not done, retry and redirect send the same config again through AEngine.sendSocket, with
 * this object as the callback, and copy the updated count into the statistics. Cancel resets the
 * underlying stream under the session lock when a stream id is known.
 */
package anetwork.channel.anet;

import anetwork.channel.Response;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络请求结果 asyc处理
 * 
 */
public class AsyncResult extends ACallback implements Future<Response> {
    private static final String          TAG             = "ANet.AsyncResult";
    /**
     * Starts at one, so the first completion path releases it; later countDown calls from other
     * paths leave it at zero.
     */
    protected CountDownLatch             mCountDownLatch = new CountDownLatch(1);
    /**
     * Volatile so that flags written by callback threads are seen by callers of isDone and
     * isCancelled.
     */
    protected volatile boolean           bCanceled       = false;
    protected volatile boolean           bDone           = false;

    
    /**
     * Stores the config, repeater and statistics in inherited fields that retry, redirect and the
     * error report in cancel rely on.
     */
    public AsyncResult(RequestConfig config, Repeater forward,Statistics statistcs) {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.mConfig = config;
        this.mStatistcs = statistcs;
        this.mForward = forward;
    }

    @Override
    public boolean isCancelled() {
        return bCanceled;
    }

    @Override
    public boolean isDone() {
        return bDone;
    }

    /**
     * Always returns true and marks the task both done and cancelled, even if it had already
     * finished; only a task that is not yet done calls doCancel and tries to reset its stream.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        String seqNo = getSeqNo();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable))
            TBSdkLog.i(TAG, seqNo, "[cancel]");
        if (!bDone) {
            super.doCancel();
            // A stream id of 0 means no stream is known, so there is nothing to reset and only a
            // warning is logged.
            if(mStreamId == 0L) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable))
                    TBSdkLog.w(TAG, seqNo, "streamId is 0, cannot cancel.");
            }else {
                try {
                	// The session is read under mSessionLock so that the null check and the reset
                	// call agree with other code that holds the same lock.
                	synchronized (mSessionLock) {
                		if(mSession != null) {
                			mSession.streamReset(mStreamId, -2005);
                		}
					}
                } catch (Throwable e) {
                	String eMsg = "SPDY cancel failed.";
                    TBSdkLog.w(TAG, seqNo, eMsg, e);
                    // A reset failure is committed as a network exception with result code -222
                    // and the request host; if args comes back null, nothing is committed.
                    Map<String, String> args = StatisticsUtil.getArgsMap(eMsg, e, mConfig);
                    if (args != null) {
                    	args.put("resultCode", String.valueOf(-222));
                    	args.put("host", mConfig.getHost());
                    	args.put("exceptionType", "rt");
                    	Statistics.commitNetworkException(args);
                    }
                }
            }
        }
        // These are set whatever the reset attempt did, and releasing the latch wakes anything
        // waiting on it.
        bDone = true;
        bCanceled = true;
        mCountDownLatch.countDown();
        return true;
    }

    /**
     * 不支持阻塞获取结果，总是抛出 ExecutionException
     * @param timeout
     * @param unit
     * @return
     * @throws InterruptedException
     * @throws ExecutionException
     * @throws TimeoutException 
     */
	@Override
    public Response get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		throw new ExecutionException("NOT SUPPORT", null);
    }

    /**
     * Like the timed variant, this always throws instead of waiting on the latch.
     */
    @Override
    public Response get() throws InterruptedException, ExecutionException {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		throw new ExecutionException("NOT SUPPORT", null);
    }

    /**
     * Runs the inherited finish handling first, then logs the time since startReqTime; it sets
     * done even when done was already set.
     */
    @Override
    public void doFinish() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        super.doFinish();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            long finishtime = System.currentTimeMillis() - startReqTime;
            TBSdkLog.i(TAG, getSeqNo(), "[doFinish]doFinish" + " time=" + finishtime);
        }
        bDone = true;
        mCountDownLatch.countDown();
    }

    /**
     * Ignored once done, so a late retry cannot resend a finished or cancelled task.
     */
    @Override
    public void retry() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        if (bDone) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable))
                TBSdkLog.i(TAG, getSeqNo(), "[retry]task has done,no need retry");
        } else {
            super.retry();
            // The retry counter is increased before the send, so the statistics record a count
            // that includes this attempt.
            mConfig.increaseRetryTime();
            AEngine.sendSocket(mConfig, this);
            if (mStatistcs.getStatisticData() != null) {
                mStatistcs.getStatisticData().retryTime = mConfig.getCurrentRetryTimes();
            }

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable))
                TBSdkLog.i(TAG, getSeqNo(), "[retry]mCurrentRedirectTimes:" + mConfig.getCurrentRetryTimes());
        }
    }

    /**
     * Ignored once done; the callbacks must not restart a cancelled task.
     */
    @Override
    public void redirect() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        if (bDone) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable))
                TBSdkLog.i(TAG, getSeqNo(), "[redirect]task has done,no need redirect");
        } else {
            super.redirect();
            // Here the request is sent before the redirect counter is increased; the statistics
            // then record the increased value.
            AEngine.sendSocket(mConfig, this);
            mConfig.increaseRedirectTime();
            if (mStatistcs.getStatisticData() != null) {
                mStatistcs.getStatisticData().redirectTime = mConfig.getCurrentRedirectTimes();
            }

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable))
                TBSdkLog.i(TAG, getSeqNo(), "[redirect]" + " mCurrentRedirectTimes=" + mConfig.getCurrentRedirectTimes());
        }
    }

    /**
     * Body chunks, the end of data and response codes are ignored by this class.
     */
    @Override
    public void onDataReceiveSize(int mTimes, int length, int total, final byte[] out) {
    }

    @Override
    public void onDataFinished() {
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
    }
    
    /**
     * Session failure and stream close finish the task only if nothing finished it first, so they
     * never override a cancel or a finish.
     */
    @Override
    public void onSessionFailed(int errCode) {
        if (! bDone) {
        	bDone = true;
        	mCountDownLatch.countDown();
        }
    }
    
    @Override
    public void onStreamCloseCallback(int errCode) {
        if (! bDone) {
        	bDone = true;
        	mCountDownLatch.countDown();
        }
    }
}
