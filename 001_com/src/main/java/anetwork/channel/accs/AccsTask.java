/*
 * Runs one network request on a pool thread and delivers its outcome either to a listener relay
 * (repeater) or to a blocking SyncAccsTaskFuture. async returns an error future at once when the
 * network is down. Otherwise it picks the future type by isSync, submits doRequest and arms a
 * delayed timeout task. doRequest gets a session, falling back to a new HttpSession, and builds
 * the method and headers. sendRequest then registers callbacks that feed the response code, body
 * chunks and errors into the chosen sink. The shared isFinish flag is checked by the callbacks,
 * the timeout task and cancelTask to drop events that come after the task is marked finished, and
 * onFinish removes the timeout and reports the final code.
 */
package anetwork.channel.accs;

import android.os.Handler;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.NoAvailStrategyException;
import anet.channel.NoNetworkException;
import anet.channel.RequestCb;
import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.entity.ConnInfo;
import anet.channel.session.HttpSession;

import anetwork.channel.Header;
import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.anet.ErrorFutureResponse;
import anetwork.channel.anet.ResponseHelper;
import anetwork.channel.bytes.ByteArray;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Task;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.util.ThreadPoolExecutorFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;

public class AccsTask extends Task {
    private static final String TAG = "ANet.AServerTask";
    /**
     * Sequence number suffixed with AServerTask; the constructor also sets it on statistcs and
     * repeater.
     */
    private final String seqNum;
    /**
     * Set in onResponseCode when the content encoding parses as gzip. Body chunks are then
     * collected in gzipStream and unzipped only once the final chunk arrives.
     */
    private boolean bGZip = false;
    private ByteArrayOutputStream gzipStream = null;
    private ByteArrayOutputStream traceStream = null;
    /**
     * Number of chunks handled so far; 0 marks the first chunk, which starts first-byte statistics
     * and the trace stream.
     */
    private int dataChunkIndex = 0;
    /**
     * Body length parsed from the response headers, passed to the repeater with each plain chunk.
     */
    private int contentLength = 0;
    /**
     * Running sum of chunk lengths; e.g. chunks of 100 and 50 bytes give 150, which is logged and
     * reported when the last chunk arrives.
     */
    private int dataReceived = 0;
    /**
     * A negative code from a failed tryGetSession, later overwritten by the HTTP response code;
     * the final chunk finishes the task with this value.
     */
    private int statusCode = 0;
    /**
     * Handle of the pool job running doRequest; the timeout task cancels it with interruption.
     */
    private Future<?> taskFuture;
    private anetwork.channel.task.Task timeoutTask;
    private Future<Response> futureResponse = null;
    /**
     * Shared between the network callbacks, the timeout task and cancelTask; the getAndSet calls
     * let only the first of them report through onFinish.
     */
    private AtomicBoolean isFinish = new AtomicBoolean(false);
    /**
     * When true, every result goes into a SyncAccsTaskFuture instead of the repeater, so
     * futureResponse must be that type.
     */
    private boolean isSync = false;

    public AccsTask(RequestConfig config, ParcelableObject context, Handler handler, ParcelableNetworkListener listener) {
        super(config, context, handler, listener);
        seqNum = appendSeqNo(config.getSeqNo(), "AServerTask");
        statistcs.setSeqNo(seqNum);
        repeater.setSeqNo(seqNum);
        try {
            // A missing listener, or one whose state has none of the 0x1f bits set, switches to
            // sync mode; if reading the state throws, the task stays asynchronous.
            if(listener == null || (listener.getListenerState() & 0x1f) == 0) {
                isSync = true;
            }
        } catch (Exception e) {
        }
    }

    public ParcelableFuture async() {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNum, "[async] AServer request. Url=" + config.getOrigUrl().toString());
        }
        if (!NetworkStatusHelper.isNetworkAvailable()) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNum, "[async]" + "network unavailable " + NetworkStatusHelper.getNetworkDetail());
            }
            // -2 marks no network; no request is sent and no timeout task is armed in this case.
            futureResponse = new ErrorFutureResponse(-2, repeater, statistcs);
        } else {
            if(isSync) {
                // The future type must match isSync, because the callbacks cast futureResponse to
                // SyncAccsTaskFuture in sync mode.
                futureResponse = new SyncAccsTaskFuture(this);
            } else {
                futureResponse = new AccsTaskFuture(this);
            }

            taskFuture = ThreadPoolExecutorFactory.getNonBlockingThreadPoolExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    doRequest();
                }
            });

            // Armed right after submitting, so the timeout also covers session setup inside
            // doRequest.
            commitTimeoutTask();
        }
        return new ParcelableFutureResponse(futureResponse);
    }

    private void doRequest() {
        statistcs.onStarted();
        Session session = tryGetSession();

        // When no session could be obtained, tryGetSession has already recorded an error code; a
        // fresh HttpSession to the configured host is used so the request is still attempted.
        if (session == null) {
            session = new HttpSession(GlobalAppRuntimeInfo.getContext(), new ConnInfo(config.getHost(), seqNum, null));
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNum, "session:" + session.toString());
        }
        Session.Method method;
        // Any method other than exactly GET is sent as POST.
        if ("GET".equals(config.getMethod())) {
            method = Session.Method.GET;
        } else {
            method = Session.Method.POST;
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        // Headers sharing a name collapse to the last value in the list.
        for (Header header : config.getHeaders()) {
            headerMap.put(header.getName(), header.getValue());
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNum, "[doRequest] request heads: " + headerMap.toString());
        }
        sendRequest(session, method, headerMap);
        TBSdkLog.i(TAG, seqNum, "[doRequest] send request. ");
    }

    private Session tryGetSession() {
        try {
            long start = System.nanoTime();
            // Blocks for up to the connect timeout; the elapsed nanoseconds are logged as
            // milliseconds by dividing by 1000000.
            Session session = SessionCenter.getInstance().getThrowsException(config.getOrigUrl().toString(), config.getConnectTimeout());
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, seqNum, "[tryGetSession] get session cost: " + (System.nanoTime() - start) / 1000000);
            }
            statistcs.onConnected();
            return session;
        } catch (NoNetworkException e) {
            statusCode = -2;
            statistcs.onException(statusCode, "NO NET", e);
            TBSdkLog.e(TAG, seqNum, "[tryGetSession]NO Network");
        } catch (TimeoutException e) {
            statusCode = -22;
            statistcs.onException(statusCode, "ACCS Timeout Exception", e);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, seqNum, "[tryGetSession]ACCS TimeoutException" + NetworkStatusHelper.getNetworkDetail() + config.getOrigUrl(), e);
            }
        } catch (ConnectException e) {
            statusCode = -20;
            statistcs.onException(statusCode, "ACCS Connect Exception", e);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, seqNum, "[tryGetSession]ACCS ConnectException " + NetworkStatusHelper.getNetworkDetail() + config.getOrigUrl(), e);
            }
        } catch (NoAvailStrategyException e) {
            statusCode = -20;
            statistcs.onException(statusCode, "ACCS No Available Strategy Exception", e);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, seqNum, "[tryGetSession]"+"no available strategy "+ config.getOrigUrl(), e);
            }
        } catch (Exception e) {
            statusCode = -23;
            statistcs.onException(statusCode, "ACCS Exception", e);
            TBSdkLog.e(TAG, seqNum, "[tryGetSession]error happened", e);
        }
        return null;
    }

    private void sendRequest(Session session, Session.Method method, Map<String, String> headerMap) {
        if (session != null) {
            if (statistcs.isNeedTrace()) {
                statistcs.onTraceRequest(config, session.getIp(), String.valueOf(session.getPort()));
            }
            session.request(config.getOrigUrl(), method, headerMap, config.getRequestBody(), new RequestCb() {

                @Override
                public void onDataReceive(byte[] data, long dataLength, boolean fin) {

                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, seqNum, "[onDataReceive] fin=" + fin + ", data:" + new String(data, 0, (int) dataLength));
                    }
                    // A non-final chunk that arrives after the task has finished, e.g. after the
                    // timeout, is dropped.
                    if (fin == false && isFinish.get()) {
                        return;
                    }
                    // The final chunk claims the flag atomically, so it is processed at most once,
                    // and a later timeout or cancel sees the task as done.
                    if (fin == true && isFinish.getAndSet(true)) {
                        return;
                    }

                    try {
                        if (dataChunkIndex == 0) {
                            statistcs.onDataFirstReceived();
                            traceStream = statistcs.createResponseTraceStream();
                        }
                        int len = (int) dataLength;
                        dataChunkIndex++;
                        dataReceived += len;
                        if (bGZip) { // Gzip 不支持流式返回
                            gzipStream.write(data, 0, len);
                        } else {
                            // Plain chunks are passed on right away, either appended to the sync
                            // future or relayed with their index and the expected length.
                            if(isSync) {
                                ((SyncAccsTaskFuture)futureResponse).writeData(data, len);
                            } else {
                                repeater.onDataReceiveSize(dataChunkIndex, contentLength, new ByteArray(data, len));
                            }
                        }
                        statistcs.traceResponseData(traceStream, data, len);

                        if (fin) {
                            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                                TBSdkLog.i(TAG, seqNum, "[onDataReceive] all data receive. length=" + dataReceived);
                            }

                            // A gzip body is delivered as one block after unzipping; e.g. three
                            // compressed chunks yield one delivery with index 3 and the unzipped
                            // length.
                            if (bGZip) {
                                byte[] dataTotal = ResponseHelper.unGZip(gzipStream.toByteArray());
                                if(isSync) {
                                    ((SyncAccsTaskFuture)futureResponse).writeData(dataTotal, dataTotal.length);
                                } else {
                                    repeater.onDataReceiveSize(dataChunkIndex, dataTotal.length, new ByteArray(dataTotal));
                                }
                                try {
                                    gzipStream.close();
                                } catch (IOException e) {
                                    // do nothing
                                }
                            }

                            statistcs.onDataFinished(dataReceived);
                            statistcs.concludeTraceResponse(traceStream);
                            // Finishes with the HTTP status stored by onResponseCode.
                            onFinish(statusCode);
                        }
                    } catch (Exception e) {
                        // Any failure while handling a chunk, including a bad gzip body, ends the
                        // task with -21.
                        TBSdkLog.w(TAG, seqNum, "[onDataReceive] error.", e);
                        statistcs.onException(-21, "ACCS Receive Data Error", e);
                        onFinish(-21);
                    }
                }

                @Override
                public void onResponseCode(int responseCode, Map<String, List<String>> headers) {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                        StringBuilder sb = new StringBuilder("[onResponseCode]");
                        sb.append("responseCode:").append(responseCode);
                        if (headers != null) {
                            sb.append(", header:").append(headers.toString());
                        }
                        TBSdkLog.i(TAG, seqNum, sb.toString());
                    }

                    // Headers arriving after the task has finished are ignored.
                    if (isFinish.get()) {
                        return;
                    }
                    try {
                        ResponseHelper.storeCookies(config.getOrigUrl().toString(), headers, seqNum);
                        statusCode = responseCode;
                        if(isSync){
                            ((SyncAccsTaskFuture)futureResponse).setHeader(headers);
                        } else{
                            repeater.onResponseCode(responseCode, headers);
                        }
                        statistcs.onResponseCode(responseCode, headers);
                        statistcs.onTraceResponse(responseCode, headers);
                        if (responseCode == 304 || responseCode == 204 || (responseCode >= 100 && responseCode < 200)) {  // 200以内的没有Body，走状态机
                            onFinish(responseCode);
                        } else { //其余的都当有Body处理
                            // Other codes expect a body, so gzip buffering and the expected length
                            // are set up here, before any chunk arrives.
                            if (ResponseHelper.parseContentEncoding(headers)) {
                                bGZip = true;
                                gzipStream = new ByteArrayOutputStream(1024);
                            }
                            contentLength = ResponseHelper.parseBodyLength(headers);
                        }
                    } catch (Exception e) { //保护init阶段异常
                        TBSdkLog.w(TAG, seqNum, "[onResponseCode] error.",e);
                        statistcs.onException(-21, "ACCS OnResponse Error", e);
                        onFinish(-21);
                    }
                }

                @Override
                public void onException(int errorCode, String msg) {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                        TBSdkLog.w(TAG, seqNum, "[onException] errorId:" + errorCode + " detail:" + msg);
                    }
                    // Only the first terminal event reports. The session's error code goes to
                    // statistics, but the task finishes with -21.
                    if (!isFinish.getAndSet(true)) {
                        statistcs.onException(errorCode, String.format("ACCS Exception Detail: %s", msg), null);
                        onFinish(-21);
                    }
                }
            });
        }
    }

    private void commitTimeoutTask() {
        timeoutTask = new anetwork.channel.task.Task(new Runnable() {

            @Override
            public void run() {
                // Does nothing if another path finished first; otherwise it interrupts the pool
                // job and finishes with -22.
                if (!isFinish.getAndSet(true)) {
                    TBSdkLog.i(TAG, seqNum, "[commitTimeoutTask]time out");
                    if (taskFuture != null) {
                        taskFuture.cancel(true);
                    }
                    onFinish(-22);
                }
            }
        });

        DelayTaskMgr.sendTaskDelayed(timeoutTask, 20000);//使用20秒
    }

    void cancelTask() {
        // -5 marks a cancel requested through either future; the call has no effect once the task
        // has finished.
        if(!isFinish.getAndSet(true)){
            onFinish(-5);
        }
    }

    /**
     * Sets the flag even when the caller did not and removes the pending timeout. It then reports
     * a finish event with the given code either to the sync future, which releases its waiting
     * get, or to the repeater.
     */
    private void onFinish(int statusCode) {
        isFinish.set(true);
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
            TBSdkLog.i(TAG, seqNum, "[onFinish] statusCode: " +statusCode);
        }

        DelayTaskMgr.removeTask(timeoutTask);

        DefaultFinishEvent event = new DefaultFinishEvent(statusCode, statistcs.getStatisticData());
        statistcs.onFinish(event, false);
        if(isSync) {
            ((SyncAccsTaskFuture)futureResponse).setHttpCode(statusCode);
            ((SyncAccsTaskFuture)futureResponse).onFinish(statistcs.getStatisticData());
        }else{
            repeater.onFinish(event);
        }
    }
}
