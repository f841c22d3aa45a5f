/*
 * Turns the spdy library's session and stream callbacks into one request lifecycle: connect,
 * response headers, data chunks, end of data, then stream close or session failure, ending in a
 * finish event sent through the Repeater. Stream callbacks act only when their user data equals
 * the current requestId, so events from other streams on a shared session are ignored. The bFinish
 * flag is checked and set under mFinishLock in sendOnFinishCallback, so that method delivers the
 * finish event at most once. Failures are sorted into finish, degrade or retry: degrade asks
 * mForward.onDegrade to take the request over, while retry and redirect reset the per-request
 * state and clear requestId. A timeout task reports a timeout unless a response, stream close or
 * session failure cancels it first, and subclasses supply the hooks for headers, chunks, end of
 * data, session failure and stream close.
 */
package anetwork.channel.anet;

import anet.channel.entity.ConnectedEvent;
import anet.channel.entity.EventType;
import anet.channel.strategy.StrategyCenter;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.bytes.ByteArray;
import anetwork.channel.bytes.SpdyByteArrayWrapper;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.ssl.ICertificationValidate;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;
import anetwork.channel.util.URLUtils;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdyByteArray;
import org.android.spdy.SpdySession;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;
import org.android.spdy.TnetStatusCode;

/**
 * 该类负责spdy各个回调接口的调用。
 * 可以说接下来spdy做的所有任务，都是由这些回调接口“告知”的。
 */
public abstract class ACallback implements ISessionCallback, ICertificationValidate, Spdycb{
    /**
     * Request configuration. It supplies host, IP, port, retry count, the allow-retry flag and the
     * URL, and it receives statistics write-backs and redirect updates.
     */
    protected RequestConfig mConfig;
    /**
     * Receives the response code, data chunks, the finish event and degrade requests. When
     * onDegrade returns true, the request is treated as handed over and this object stops
     * reporting it.
     */
    protected Repeater mForward;
    /**
     * Set from the response headers. When true, chunks are buffered in tmpStream and decompressed
     * only when the last chunk arrives.
     */
    private boolean bGzip;
    protected Object mFinishLock = new Object();
    /**
     * Once true, response, data and close callbacks for this request do nothing. It is set after
     * the finish event is sent, after a successful degrade, and on a redirect that changes
     * protocol or needs a downgrade.
     */
    private volatile Boolean bFinish = false;
    /**
     * Stays -1 until headers are parsed, then holds the HTTP status. Failures overwrite it with
     * internal codes: -11 on session failure, -13 for session error -3500, -5 for -2005, -9 for
     * other non-zero stream close codes, and -10 on timeout.
     */
    protected int statusCode = -1;
    /**
     * Holds the compressed body across chunks. It is created on the first gzip chunk and set back
     * to null by closeStream and reset.
     */
    private ByteArrayOutputStream tmpStream;
    /**
     * Set by start and used only in the debug log of the connect callback.
     */
    public long startReqTime = 0;
    /**
     * clearSession nulls mSession while holding this lock.
     */
    public Object mSessionLock = new Object();
    protected SpdySession mSession;
    protected Statistics mStatistcs;
    /**
     * Created by the statistics object on the first delivered chunk, fed each delivered chunk, and
     * concluded when the last chunk arrives.
     */
    private ByteArrayOutputStream traceStream = null;


    private static final String TAG = "ANet.ACallback";
    /**
     * Recorded when response headers arrive; reset sets it back to 0.
     */
    protected long mStreamId = 0;
    /**
     * Body length parsed from the headers; -1 before any response and 0 after reset.
     */
    protected int mtotalLenght = -1;

    /**
     * Number of chunks delivered so far. The value 0 marks the first chunk, which triggers the
     * first-received statistics. With gzip, the whole body is delivered once, as index 1.
     */
    private int mIndex;//收到的数据块序号
    /**
     * 如果onResponseCode、onStreamCloseCallback、以及onSessionFailed这三个方法都没执行
     * 那么就走超时的逻辑。
     */
    public Task mCheckTask = new Task(new Runnable(){
        @Override
        public void run() {
            // Runs when the task fires unchanged. Response, stream close, session failure and
            // reset cancel the task, and the finish path removes it from DelayTaskMgr.
            onTimeOutException("20S");
        }
    });

    public ACallback() {
    }

    /**
     * 当ssl握手成功后，该回调被调用。
     * 如果connectedCB回调没有执行，那么接下来的 spdyOnStreamResponse、spdyDataChunkRecvCB、
     * OnStreamCloseCallback等回调也不会执行
     */
    public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo connectInfo) {
        // Runs under the object lock. When connectInfo is null, no statistics or strategy event is
        // recorded and only logging happens.
        synchronized (this) {
            String seqNo = getSeqNo();
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNo, "[spdySessionConnectCB]");
            }
            long startTime = System.currentTimeMillis();
            if (connectInfo != null) {
                mStatistcs.onConnected();
                // Connected time is connect plus handshake time. For example, 120 ms plus 80 ms
                // gives 200 ms, which goes both to statistics and to StrategyCenter for this host
                // and connection strategy.
                mStatistcs.onSessionConnected(connectInfo.connectTime+connectInfo.handshakeTime);
                ConnectedEvent connectedEvent = new ConnectedEvent(EventType.CONNECTED);
                connectedEvent.mConnectedTime = connectInfo.connectTime + connectInfo.handshakeTime;
                StrategyCenter.getInstance().applyConnEvent(mConfig.getHost(),
                        mConfig.getConnStrategy(),
                        EventType.CONNECTED, connectedEvent);
            }

            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
                long endtime = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder(100);
                // time is the gap from start to this callback; doCallbackTime is how long this
                // method took before logging.
                sb.append("[spdySessionConnectCB]").append("-time=").append(startTime - startReqTime).append(";    doCallbackTime=")
                        .append(endtime - startTime).append(";    ");
                if (connectInfo != null) {
                    sb.append("connect_time=").append(connectInfo.connectTime).append(";");
                }
                sb.append("session=").append(session);
                TBSdkLog.d(TAG, seqNo, sb.toString());
            }
        }
    }

    @Override
    public void spdyRequestRecvCallback(SpdySession session, long stream_id, Object streamUserData){
    }

    /**
     * Synchronized, like the stream callbacks, so it does not interleave with them.
     */
    public synchronized void spdyPingRecvCallback(SpdySession session, long unique_id, Object sessionUserData) {
        /**
         * 只记录日志
         */
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, getSeqNo(), "[spdyPingRecvCallback]");
        }
    }
    private void utOnSessionFailed(int errorType,String host,String ip,String port) {
        // A null map from StatisticsUtil means nothing is committed.
        Map<String, String> arg = StatisticsUtil.getArgsMap("spdy session failed error.",null,mConfig);
        if (arg != null) {
            arg.put("resultCode", String.valueOf(errorType));
            arg.put("exceptionType", "nw");
            arg.put("ip", ip);
            arg.put("port", port);
            arg.put("host", host);
            Statistics.commitNetworkException(arg);
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
                TBSdkLog.d(TAG, getSeqNo(), "[utOnSessionFailed]" +
                		" commit Network Exception args="+arg);
            }
        }
    }

    /**
     * 当Connection断开后，session上的stream就不存在了
     */
    public void spdySessionFailedError(SpdySession session, int errorId, Object sessionUserData) {
        // Unlike the stream callbacks, this does not check requestId. The session is cleared, the
        // timeout is canceled, and the failure is reported to statistics and StrategyCenter even
        // when the request has already finished.
        synchronized (this) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, getSeqNo(), "[spdySessionFailedError]" +
                		" ERROR:" + errorId);
            }
            clearSession();//对session做清理
            mCheckTask.cancel();

            utOnSessionFailed(errorId ,mConfig.getHost(),mConfig.getHostIp(),mConfig.getPort());
            StrategyCenter.getInstance().applyConnEvent(mConfig.getHost(), mConfig.getConnStrategy(),
                    EventType.CONNECT_FAIL,
                    null);
            // If the request already finished, only the cleanup and reports above happen.
            if (!bFinish) {
                mStatistcs.onSessionClosed(String.valueOf(errorId));
                statusCode = -11;
                /**
                 * 无网络时直接结束请求
                 */
                if(NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO){
                    onSessionFailed(errorId);
                    sendOnFinishCallback(statusCode);
                }else {
                    // Example: an error mapping to -2014 on the first attempt gives retry. If
                    // retry is not allowed, onDegrade is tried, and if that also fails the code
                    // falls through and finishes with -11.
                    ErrorType type = parseSessionError(errorId);
                    mConfig.writeBackStaticsState(mStatistcs.getStatisticData());
                    // 不允许重试时尝试降级
                    if ((type == ErrorType.degrade || (type == ErrorType.retry && !mConfig.isAllowRetry()))
                            && mForward.onDegrade(errorId, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort())) {
                        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                            TBSdkLog.i(TAG, "[spdySessionFailedError]degrade successfully.");
                        }
                        // No finish event is sent here; the request now belongs to the degrade
                        // path, and bFinish makes later callbacks return early.
                        bFinish = true;
                        // statist 堆栈
                        mStatistcs.onDegrade();
                        return;
                    }
                    // Reached when onDegrade was not tried or returned false. With retry allowed,
                    // a degrade-type error whose degrade failed is also retried.
                    if ((type == ErrorType.degrade || type == ErrorType.retry) && mConfig.isAllowRetry()) {
                        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                            TBSdkLog.i(TAG, "[spdySessionFailedError]degrade fail. retry");
                        }
                        retry();
                        return;
                    }

                    // The hook runs while statusCode is still -11, before the remapping below.
                    onSessionFailed(errorId);
                    /**
                     * 针对session的errorId为 -3500时，是https证书校验失败的错误码
                     */
                    if (errorId == -3500) {
                        statusCode = -13;
                        mStatistcs.onException(statusCode, "SPDY SSL failed.", null);
                    } else if (errorId == -2005) {
                        statusCode = -5;
                    }

                    sendOnFinishCallback(statusCode);
                }
            }
        }
    }

    @Override
    public void onSessionCallback(ASessionCallbackParam param) {
        // A null param or any other methodId is ignored; the connect case passes param.data as the
        // connect info.
        if (param != null) {
            if (param.methodId == ASessionCallbackParam.MethodID.SPDYPINGRECVCALLBACK) {
                this.spdyPingRecvCallback(param.session, param.unique_id, param.sessionUserData);
            } else if (param.methodId == ASessionCallbackParam.MethodID.SPDYSESSIONCONNECTCB) {
                this.spdySessionConnectCB(param.session, param.data);
            } else if (param.methodId == ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR) {
                this.spdySessionFailedError(param.session, param.error, param.sessionUserData);
            }
        }
    }

    @Override
    public synchronized void spdyDataSendCallback(SpdySession session,
                                                  boolean bFin, long stream_id, int len, Object sessionUserData) {
        // Counts a post only for the current, unfinished request.
        if ((isSameRequestId(sessionUserData)) && !bFinish) {
            mStatistcs.onPosted();
        }
    }

    /**
     * 只有在spdySessionConnectCB回调执行后，才会执行该回调(spdyOnStreamResponse)
     * statusCode（http状态码），以及响应 头信息的处理
     */
    @Override
    public synchronized void spdyOnStreamResponse(SpdySession session,
                                                  long stream_id, Map<String, List<String>> headers, Object sessionUserData) {
        // The timeout is canceled for any matching stream, even after the request has finished.
        String seqNo = getSeqNo();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNo, "[spdyOnStreamResponse]" +
                    "headers：" + headers);
        }
        if (isSameRequestId(sessionUserData)) {
            //取消超时检测
            mCheckTask.cancel();
            if (!bFinish) {
                //获取http的响应码
                statusCode = ResponseHelper.parseStatusCode(headers);
                //检测重定向
                URL location = ResponseHelper.tryGetRedirectLocation(mConfig, statusCode, headers);
                mStatistcs.onTraceResponse(statusCode, headers);
                boolean isRedirect = false;//是否要进行重定向的标志
                // The request URL is updated before deciding. A protocol change such as https to
                // http, or a downgrade required by DegradeHelper, hands the redirect to the
                // Repeater and marks this request finished. Otherwise redirect() resets state and
                // clears requestId, so the rest of this stream is ignored.
                if (location != null) {
                	isRedirect = true;

                    /**
                     * 判断重定向的协议是否相同。判断重定向时需要降级到http，这里会做降级的处理:
                     * 如果降级，将bFinish置为true，finishCallback仍会回调到用户。
                     */
                	boolean canredirect = location.getProtocol().equalsIgnoreCase(mConfig.getOrigUrl().getProtocol());
                    boolean isSSL = URLUtils.isHttpsUrl(mConfig.getOrigUrl().toString());
                    boolean downgrade = DegradeHelper.isSpdyNeedDegrade(location,isSSL,mConfig.getDnsInfo());
                    /**
                     * 做重定向的相关处理，如重新设置URL等
                     */
                    mConfig.updateRequest(location);
                	if(downgrade || !canredirect){
                		bFinish = true;
                		mConfig.increaseRedirectTime();//重定向次数+1
                		mConfig.writeBackStaticsState(mStatistcs.getStatisticData());
                    	mForward.onDegradeRedirect();
                    	if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                            TBSdkLog.i(TAG,seqNo,"[spdyOnStreamResponse]使用http协议跳转:"+mConfig.getCurrentRedirectTimes());
                		}
                    }else{
                    	redirect();
                    }
                }
                
                // Only a non-redirect response reaches the hooks, cookies and length parsing.
                if (!isRedirect) {
                    //response的头信息
                    mtotalLenght = ResponseHelper.parseBodyLength(headers);
                    // 10485760 bytes is 10 × 1024 × 1024. An oversized image is only reported to
                    // statistics; its body is still received.
                    if (mtotalLenght > 10485760 && ResponseHelper.isContentTypeImg(headers)) {
                        //图片最大size 不超过10M
                        Map<String, String> arg = new HashMap<String, String>();
                        arg.put("resultCode", "-9998");
                        arg.put("errorMsg", "content length exceeds 10M!");
                        arg.put("url", mConfig.getOrigUrl().toString());
                        arg.put("exceptionType", "rt");
                        Statistics.commitNetworkException(arg);
                    }

                    bGzip = ResponseHelper.parseContentEncoding(headers);
                    mStreamId = stream_id;

                    /**
                     * 获取cookie的内容存放至CookieManager中
                     */
                    ResponseHelper.storeCookies(mConfig.getOrigUrl().toString(), headers, seqNo);
                    //向statist堆栈发送回调
                    mStatistcs.onResponseCode(statusCode, headers);
                    //向Repeater发送回调
                    mForward.onResponseCode(statusCode, headers);

                    //如有特殊业务需求的回调，则由对应的回调类进行处理。
                    onResponseCode(statusCode, headers);
                }
            }
        }
    }

    /**
     * 收到服务器传来的数据
     */
    @Override
    public synchronized void spdyDataChunkRecvCB(SpdySession session,
                                                 boolean fin, long streamId, SpdyByteArray spdyByteArray, Object user) {
        // At debug level, chunks of at most 1024 bytes are logged as text.
        String seqNo = getSeqNo();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            StringBuilder sb = new StringBuilder("[spdyDataChunkRecvCB]");
            sb.append("streamId=").append(streamId).append(";len=").append(spdyByteArray.getDataLength()).append(";fin=").append(fin)
                    .append(";bGzip=").append(bGzip).append(";index=").append(mIndex).append(";").append(System.getProperty("line.separator"));
            if(spdyByteArray.getByteArray() != null){
                if(spdyByteArray.getDataLength() <= 1024){
                    sb.append("data=").append(new String(spdyByteArray.getByteArray(), 0, spdyByteArray.getDataLength()));
                }
            } else{
                sb.append("data=null");
            }
            TBSdkLog.d(TAG, seqNo, sb.toString());
        }


        byte[] ret = null;
        int length = 0;
        if (isSameRequestId(user) && !bFinish) {
            // The first matching chunk starts first-byte statistics and the response trace.
            if (mIndex == 0) {
                // 向外部通知收到response,用于statist数据收集
                mStatistcs.onDataFirstReceived();
                traceStream = mStatistcs.createResponseTraceStream();
            }

            ret = spdyByteArray.getByteArray();
            length = spdyByteArray.getDataLength();

            // Compressed chunks are only buffered. For example, chunks of 4000, 4000 and 1500
            // bytes produce one delivery at fin, with index 1 and the decompressed length. A write
            // error is logged and the remaining chunks are still appended.
            if (bGzip) {
                if (tmpStream == null) {
                    tmpStream = new ByteArrayOutputStream();
                }
                try {
                    tmpStream.write(ret, 0, length);

                } catch (Throwable e) {
                    TBSdkLog.w(TAG, seqNo, "[spdyDataChunkRecvCB]tmpStream.write(out) error.", e);
                }

                if (fin) {
                    try {
                        tmpStream.flush();
                        byte[] t = tmpStream.toByteArray();
                        ret = ResponseHelper.unGZip(t);
                    } catch (Throwable e) {
                        TBSdkLog.w(TAG, seqNo, "[spdyDataChunkRecvCB]tmpStream.flush() error.", e);
                        // If decompression fails, nothing is delivered, but the trace is still
                        // concluded below.
                        ret = null;
                    } finally {
                        // Releases the buffer whether or not decompression succeeded.
                        closeStream();
                    }

                    if (ret != null) {
                        length = ret.length;

                        mIndex++;
                        mForward.onDataReceiveSize(mIndex, length, new ByteArray(ret));
                        onDataReceiveSize(mIndex, length, mtotalLenght, ret);
                        mStatistcs.traceResponseData(traceStream, ret, length);
                    }
                }

            } else {
                mIndex++;
                // Uncompressed chunks are passed on as they arrive. The Repeater gets mtotalLenght
                // in its size argument, while the subclass hook gets the chunk length and the
                // total separately.
                mForward.onDataReceiveSize(mIndex, mtotalLenght, new SpdyByteArrayWrapper(spdyByteArray));
                onDataReceiveSize(mIndex, length, mtotalLenght, ret);
                mStatistcs.traceResponseData(traceStream, ret, length);
            }
            // Concludes the trace on the last chunk in both the gzip and plain paths.
            if (fin) {
                mStatistcs.concludeTraceResponse(traceStream);
            }
        }
    }

    /**
     * 该方法表明一个stream的数据接收结束
     */
    @Override
    public synchronized void spdyDataRecvCallback(SpdySession session,
                                                  boolean isFin, long stream_id, int len, Object sessionUserData) {
        // Reports end of data only; the finish event is sent later by spdyStreamCloseCallback.
        if (isSameRequestId(sessionUserData) && !bFinish) {
            // 这个stream的接收已经结束
            TBSdkLog.i(TAG, getSeqNo(), "[spdyDataRecvCallback] fin:" + isFin);
            if (isFin) {
                /**
                 * 向statist传递数据接收结束的回调
                 */
                mStatistcs.onDataFinished(mtotalLenght);

                /**
                 * 对于各子类有特殊回调需求的场景，则有对应的回调类对该回调进行处理
                 */
                onDataFinished();
            }
        }
    }


    @Override
    public synchronized void spdyStreamCloseCallback(SpdySession session, long arg1, int statuscode, Object sessionUserData, SuperviseData superviseStaticsData) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            StringBuilder sb = new StringBuilder("[spdyStreamCloseCallback]") ;
            sb.append("streamId=").append(arg1);
            sb.append("; session=").append(session);
            sb.append("; bFinish=").append(bFinish);
            sb.append("; spdystatus=").append(statuscode);
            TBSdkLog.i(TAG, getSeqNo(), sb.toString());
        }
        // Supervise statistics are recorded for every stream, before the requestId check.
        mStatistcs.onStaticsDataReceived(superviseStaticsData);
        if (isSameRequestId(sessionUserData)) {
        	//取消超时检测
        	mCheckTask.cancel();
            if (!bFinish) {
                mStatistcs.onStreamClosed(statuscode);
                ErrorType type = parseSpdyStatusCode(statuscode);
                mConfig.writeBackStaticsState(mStatistcs.getStatisticData());
                // 不允许重试时尝试降级
                if ((type == ErrorType.degrade || (type == ErrorType.retry && !mConfig.isAllowRetry()))
                        && mForward.onDegrade(-9, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort())) {
                    bFinish = true;
                    // statist 堆栈
                    mStatistcs.onDegrade();
                    return;
                }
                if ((type == ErrorType.degrade || type == ErrorType.retry) && mConfig.isAllowRetry()) {
                    // 重试当前请求
                    retry();
                    return;
                }

                // A close code of 0 keeps the HTTP status from the headers, so a 200 response
                // closed with 0 finishes with 200. -2005 gives -5, and any other non-zero code
                // gives -9.
                if (statuscode == -2005) {
                    statusCode = -5;
                }else if(statuscode != 0){
                    statusCode = -9;
                }
                // The hook runs first, then the finish event, then the session reference is
                // dropped.
                onStreamCloseCallback(statuscode);
                //释放请求
                sendOnFinishCallback(statusCode);
                clearSession();
            }
        }

    }

    private void clearSession(){
        synchronized (mSessionLock) {
            mSession = null;
        }
    }

    private ErrorType parseSpdyStatusCode(int code) {
        // The listed codes give retry on the first attempt and degrade once getCurrentRetryTimes
        // is above 0; for example, -2011 retries first and then degrades. -2005 also sets
        // statusCode to -5 as a side effect, 0 means finish, and any other code degrades.
        ErrorType ret = ErrorType.finish;
        switch (TnetStatusCode.getStatusCode(code)) {
            case -2020:
            case -2018:
            case -2017:
            case -2016:
            case -2015:
            case -2014:
            case -2012:
            case -2011:
            case -2004:
            case -2003:
                if(mConfig.getCurrentRetryTimes() > 0) {
                    ret = ErrorType.degrade;
                } else {
                    ret = ErrorType.retry;
                }
                break;
            case -2005:
                //用户主动取消
                statusCode = -5;
                break;
            case 0:
                break;
            default:
                //默认走降级
                ret = ErrorType.degrade;
                break;
        }
        TBSdkLog.i(TAG, getSeqNo(), "[parseSpdyStatusCode] ret:" + ret);
        return ret;
    }

    private ErrorType parseSessionError(int code) {
        // Same first-retry-then-degrade rule over a longer list. -2030 and -2031 always degrade,
        // -2005 finishes, and unknown codes degrade.
        ErrorType type = ErrorType.finish;
        switch (TnetStatusCode.getStatusCode(code)) {
            case -3500:
            case -2500:
            case -2050:
            case -2022:
            case -2021:
            case -2020:
            case -2019:
            case -2018:
            case -2017:
            case -2016:
            case -2015:
            case -2014:
            case -2013:
            case -2012:
            case -2011:
            case -2010:
            case -2004:
            case -2003:
            case -2002:
                if(mConfig.getCurrentRetryTimes() > 0) {
                    type = ErrorType.degrade;
                } else {
                    type = ErrorType.retry;
                }
                break;
            case -2031:
            case -2030:
                type = ErrorType.degrade;
                break;
            case -2005:
                type = ErrorType.finish;
                break;
            default:
                type = ErrorType.degrade;
                break;
        }
        return type;
    }

    public void setSession(SpdySession mSession) {
        // Plain assignment, without taking mSessionLock.
        this.mSession = mSession;
    }

    public SpdySession getSession() {
        return mSession;
    }

    /**
     * 重试
     */
    public void retry() {
        // In this class this only resets state. Because requestId becomes null, the old stream's
        // callbacks no longer match until start supplies a new id.
        reset();
    }

    public void redirect() {
        // Same reset as retry; the request URL was already updated by the caller in
        // spdyOnStreamResponse.
        reset();
    }

    public void doFinish() {
        synchronized (this) {
            TBSdkLog.i(TAG, getSeqNo(), "[doFinish]");
            // Finishes with the current statusCode; it has no effect once bFinish is true.
            sendOnFinishCallback(statusCode);
        }
    }

    protected synchronized void doCancel() {
        // Cancellation always finishes with -5.
        sendOnFinishCallback(-5);
    }

    enum ErrorType {
        /**
         * finish ends the request with its status, degrade asks the Repeater to take over, and
         * retry resets for another attempt.
         */
        finish, degrade, retry
    }

    public void start(long startTime,Object requestId) {
        // Must run before callbacks can match, since it installs the requestId they are compared
        // with.
        startReqTime = startTime;
        setRequestId(requestId);
        mStatistcs.onStarted();
    }


    private void sendOnFinishCallback(int code) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, getSeqNo(), "[sendOnFinishCallback] bFinish:" + bFinish);
        }
        // The gzip buffer is released even when the request has already finished.
        closeStream();
        synchronized (mFinishLock) {
            // Checking and setting bFinish under the same lock is what keeps the finish event from
            // being sent twice by concurrent paths.
            if (!bFinish) {
                DelayTaskMgr.removeTask(mCheckTask);
                DefaultFinishEvent finishEvent = new DefaultFinishEvent(code, mStatistcs.getStatisticData());
                mStatistcs.onFinish(finishEvent, true);
                mForward.onFinish(finishEvent);
                // Reads the statusCode field, not code. For example, a cancel sent after a 200
                // response still clears the host's degrade cache.
                if (statusCode >= 0) {
                    DegradeHelper.clearDegradeCache(mConfig.getHost());
                }
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, getSeqNo(), "[sendOnFinishCallback] " + finishEvent);
                }
            }
            bFinish = true;
        }
    }

    private void reset() {
        mStreamId = 0;
        // Set to 0 rather than the initial -1.
        mtotalLenght = 0;
        mIndex = 0;
        bGzip = false;
        tmpStream = null;
        //超时检测
        mCheckTask.cancel();
        // Clearing the id makes every later callback from the old stream fail isSameRequestId.
        setRequestId(null);
    }

    private synchronized void onTimeOutException(String reason) {
        TBSdkLog.i(TAG, getSeqNo(), "[onTimeOutException]"+reason);
        // The timeout statistic is recorded even if the request already finished or was answered.
        mStatistcs.onTimeoutException("20S");
        closeStream();
        // Returns early if finished or if a response was already received.
        if (bFinish || mStatistcs.isRequestResponsed) {
            return;
        }
        //无网络直接结束请求
        if(NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO){
            statusCode = -10;
            doFinish();
        }else{
            // If onDegrade takes over, bFinish is set without a finish event. If it does not, the
            // request finishes with -10. The degrade statistic is recorded in both cases.
            boolean downandretry = mForward.onDegrade(-10, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort());
            if(!downandretry) {
                statusCode = -10;
                doFinish();
            } else {
                bFinish = true;
            }
            // statist 堆栈
            mStatistcs.onDegrade();
        }
    }

    public void onSubmitRequestError() {
        // Reuses the timeout path for a failed submit, after canceling the pending timeout task.
        mCheckTask.cancel();
        onTimeOutException("submitRequestError");
    }

    /**
     * 关闭流
     */
    private void closeStream() {
        // Safe to call repeatedly: it is a no-op once tmpStream is null, and close errors are only
        // logged.
        if (tmpStream != null) {
            try {
                tmpStream.close();
            } catch (Throwable e) {
                TBSdkLog.w(TAG, getSeqNo(), "[closeStream]tmpStream.close() error.", e);
            }
            tmpStream = null;
        }
    }

    //是否是同一个请求：
    protected Object requestId = null;//请求ID
    //在同一个Session上，返回特定结果时，当前请求只需做自己的回调。
    private synchronized void setRequestId(Object id){
        // Synchronized on the object, like isSameRequestId's comparison.
        requestId = id;
    }
    private boolean isSameRequestId(Object id){
        boolean same = false;
        synchronized (this){
            // A null on either side never matches, so nothing is processed before start or after
            // reset.
            if(id!=null && requestId!=null){
                same = id.equals(requestId);
            }
        }
        // The mismatch log reads requestId outside the lock.
        if(!same && TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
            TBSdkLog.i(TAG, getSeqNo(),
                    "requestId not match. rId:"+id+" requestId:"+requestId);
        }
        return same;
    }

    protected String getSeqNo() {
        // Returns null until a statistics object is present, so log calls may receive a null
        // sequence number.
        return this.mStatistcs != null ? this.mStatistcs.getSeqNo() : null;
    }

    /**
     * 与response 的头信息处理相关的回调
     */
    public abstract void onResponseCode(int statusCode, Map<String, List<String>> headers);

    /**
     * 每获取到一块数据后回调
     *
     * @param index         数据块序号
     * @param size          当前块的长度
     * @param dataTotolSize 数据总长度
     * @param chunk         当前的数据
     */
    public abstract void onDataReceiveSize(int index, int size, int dataTotolSize, byte[] chunk);

    /**
     * 获取到的所有数据回调
     */
    public abstract void onDataFinished();

    /**
     * 与session的ErrorId相关的回调
     */
    public abstract void onSessionFailed(int errorId);

    /**
     * 与stream断开的code相关的回调
     */
    public abstract void onStreamCloseCallback(int code);

}
