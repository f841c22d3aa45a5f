/*
 * Runs one HTTP request. sync runs it on the caller's thread, and async runs it on a shared
 * blocking pool, where call just runs sync. sync repeats ConnectionHelper.connect for redirects
 * and retries until no further attempt is wanted, then reports a finish event once. isFinish is
 * shared with a queue timeout that async schedules, so whichever calls onFinish first wins. A
 * timeout also stops the retry loop.
 */
package anetwork.channel.http;

import android.os.Handler;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Result;
import anetwork.channel.entity.Task;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.util.ThreadPoolExecutorFactory;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;

/**
 * 
 　* <p>Description:  http 任务</p>
 */
public class HttpTask extends Task implements Callable<Response>{
    private static final String TAG = "ANet.HttpTask";

    /**
     * Built from the config's sequence number and also handed to statistcs and repeater, so their
     * log lines share it.
     */
    private final String seqNum;
    private Future<Response> future;
    /**
     * Set once by onFinish; it ends the sync loop and turns later onFinish calls into no-ops.
     */
    private AtomicBoolean isFinish = new AtomicBoolean(false);
    /**
     * Written by the submitting thread and read by the worker in onExecute, hence volatile; 0
     * means the task never went through async.
     */
    private volatile long enterQueueTime;
    private volatile long executeTime;
    private anetwork.channel.task.Task timeoutTask = null;

    public HttpTask(RequestConfig config, ParcelableObject callbackExtra, Handler handler, ParcelableNetworkListener listener){
        super(config, callbackExtra, handler, listener);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        seqNum = appendSeqNo(config.getSeqNo(), "HttpTask");
        statistcs.setSeqNo(seqNum);
        repeater.setSeqNo(seqNum);
    }

    /**
     *  同步请求
     */
    public NetworkResponse sync() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        onExecute();

        Result result = new Result();
        // If a queue timeout already finished the task, the loop is skipped and the response
        // carries the default Result.
        while(!isFinish.get()){
            boolean retry = false;
            result = ConnectionHelper.connect(config, repeater, statistcs);
            // A redirect takes priority. When following and allowing redirects are both on,
            // needRedirect loops again with the redirect count raised, and the retry checks below
            // are skipped.
            if(config.getFollowRedirects() && config.isAllowRedirect()){
                if(result.needRedirect){
                    config.increaseRedirectTime();
                    retry = true;
                }
            }

            if(!retry){
                // A retry disables IP requests for the next attempt and raises the retry count.
                // The statistics record the current count even when no retry is allowed.
                if(result.needRetry){
                    if(config.isAllowRetry()){
                        retry = true;
                        config.setIpRequest(false);
                        config.increaseRetryTime();
                    }
                    
                    if(statistcs.getStatisticData() != null){
                        statistcs.getStatisticData().retryTime = config.getCurrentRetryTimes();
                    }
                }
            }
            // forceRetry loops again regardless of the redirect and retry checks above.
            if(result.forceRetry){
                retry = true;
                TBSdkLog.i(TAG, seqNum, "[sync]ip请求异常，自动降级到域名重试");
            }
            
            // Clearing the flag makes NetworkStatusHelper.isIpRequest return false on cmwap mobile
            // networks for every later request, not just this one.
            if(retry && NetworkStatusHelper.getStatus().isMobile() && NetworkStatusHelper.getNetType().equals("cmwap")){
                NetworkStatusHelper.isCMWapIpRequest = false;
            }
            
            if(!retry){
                break;
            }
        }

        onFinish(result.httpCode);

        NetworkResponse rlt = new NetworkResponse(result.httpCode, result.out, result.header);
        rlt.setStatisticData(statistcs.getStatisticData());
        return rlt;
    }

    public ParcelableFuture async() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        ThreadPoolExecutor executor = ThreadPoolExecutorFactory.getBlockingThreadPoolExecutor();
        try{
            future = executor.submit(this);
            // Runs after submit so the timeout sees a non-null future. If submit throws, future
            // stays null, no timeout is scheduled and the returned wrapper holds null.
            onEnterQueue();
        }catch(Exception e){
            TBSdkLog.w(TAG, "submit task error:", e);
        }
        return new ParcelableFutureResponse(future);
    }

    @Override
    public Response call() throws Exception {
        return sync();
    }

    void onFinish(int httpCode) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        // compareAndSet lets only the first caller, worker or timeout, remove the pending timeout
        // and fire the finish event.
        if(isFinish.compareAndSet(false, true)){
            if(timeoutTask != null){
                DelayTaskMgr.removeTask(timeoutTask);
            }
            DefaultFinishEvent event = new DefaultFinishEvent(httpCode, statistcs.getStatisticData());
            statistcs.onFinish(event, true);
            repeater.onFinish(event);

            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
                TBSdkLog.d(TAG, seqNum, "[onFinish] statusCode: " + httpCode);
            }
        }
    }

    public void onEnterQueue() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        enterQueueTime = System.currentTimeMillis();
        if(future != null){
            // 排队超时后取消任务
            timeoutTask = new anetwork.channel.task.Task(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void run() {
                    dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
                    // Cancels only a task that is not done and has no response yet. cancel(true)
                    // interrupts a running worker. onFinish(-14) sets isFinish, so the sync loop
                    // stops at its next check and its own onFinish does nothing.
                    if(!future.isDone() && !statistcs.isRequestResponsed){
                        future.cancel(true);
                        onFinish(-14);
                    }
                }
            });

            // Scheduled with a delay of 20000 as counted by DelayTaskMgr; onFinish removes it if
            // the task ends first.
            DelayTaskMgr.sendTaskDelayed(timeoutTask, 20000);
        }
    }

    public void onExecute() {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        executeTime = System.currentTimeMillis();

        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
            // Only tasks that went through async are logged. For example, enterQueueTime 1000 and
            // executeTime 1250 log waitTime=250.
            if(enterQueueTime != 0){
                StringBuilder sb = new StringBuilder();
                sb.append(" enterQueueTime=").append(enterQueueTime).append(" executeTime=").append(executeTime)
                .append(" waitTime=").append(executeTime - enterQueueTime)
                .append(" url=").append(config.getOrigUrl());
                
                TBSdkLog.d(TAG, seqNum, sb.toString());
            }
        }
    }
}
