/*
 * Collects timing, size, trace and error data for one network request and reports it to
 * AppMonitor, NetworkStat and TrafficStatsManager. The request layer drives each instance through
 * callbacks in order: onStarted, then the DNS, connect, send, response-code, first-data and
 * data-finished callbacks, and finally onFinish. Each callback stamps a time or fills fields of a
 * shared StatisticData. onFinish derives the remaining durations and commits either a success
 * record or a failure record. Tracing runs beside this through a TraceRecord that is filled from
 * request and response callbacks and flushed by onTrace. The AppMonitor registrations are static
 * and shared by all instances behind locks and volatile flags.
 */
package anetwork.channel.statist;

import android.os.AsyncTask;

import anet.channel.strategy.StrategyUtils;

import anetwork.channel.Header;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.policy.SpdyErrorCache;
import anetwork.channel.stat.NetworkStat;
import anetwork.channel.trace.TraceConfig;
import anetwork.channel.trace.TraceRecord;
import anetwork.channel.trace.TraceUtils;
import anetwork.channel.traffic.TrafficStatsManager;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SuperviseData;

public class Statistics {
    private static final String TAG = "ANet.Statistics";

    /**
     * Holds address and API fields parsed from a request URL; every field starts as an empty
     * string so callers never see null from an unparsed URL.
     */
    static class ApiInfo {
        public String ip_port = "";
        public String ip = "";
        public String port = "";
        public String path = "";
        public String apiName = "";
        public String apiVersion = "";

        /**
         * Returns an ApiInfo with only empty strings when the original URL is null; otherwise
         * fills authority, host, port and path, and sets API name and version only for gateway
         * paths from an MTOPSDK user agent.
         */
        public static ApiInfo getApiInfo(RequestConfig mConfig) {
            ApiInfo result = new ApiInfo();

            URL url = mConfig.getOrigUrl();
            if (url != null) {
                result.ip_port = url.getAuthority();
                result.ip = url.getHost();
                // URL.getPort returns -1 when no port is written, so any URL without an explicit
                // port, https included, reports "80".
                if (url.getPort() > 0) {
                    result.port = String.valueOf(url.getPort());
                } else {
                    result.port = "80";
                }
                result.path = url.getPath();
                String ua = mConfig.getUserAgent();
                // For path "/gw/api.name/1.0/", split("/") gives ["", "gw", "api.name", "1.0"]
                // (trailing empty strings are dropped), so index 2 is the name and index 3 the
                // version; shorter paths leave both empty.
                if (ua != null && ua.contains("MTOPSDK") && result.path.contains("/gw/")) {
                    String[] pathSplit = result.path.split("/");
                    if (pathSplit.length >= 4) {
                        result.apiName = pathSplit[2];
                        result.apiVersion = pathSplit[3];
                    }
                }
            }

            return result;
        }

        /**
         * Builds the key stored as api_v in commitReqStatData, from name and version, through
         * StringUtils.concatStr2LowerCase.
         */
        public String getApiKey() {
            return StringUtils.concatStr2LowerCase(this.apiName, this.apiVersion);
        }
    }

    private RequestConfig mConfig;
    /**
     * Zero means onStarted has not run yet; onDataFinished and onFinish test for this and start
     * the clock late so that their durations stay defined.
     */
    protected long mStartTime = 0;
    /**
     * Start time taken from the request's own reqStartTime, so oneWayTime_ANet covers time spent
     * before this object started; it equals mStartTime when there is no request.
     */
    protected long aNetStartTime;
    protected long mDnsedTime;
    protected long mConnectTime;
    protected long mSendBeginTime;
    protected long mSendEndTime;
    protected long mResponseCodeTime;
    protected long mFirstDataTime;
    protected long mFinishTime;

    protected boolean isTcpConnected = false;
    /**
     * Set once a response code arrives; volatile so that other threads reading it see the update.
     */
    public volatile boolean isRequestResponsed = false;

    /**
     * The per-request result object, returned by getStatisticData and put into NetworkStat by
     * onFinish.
     */
    private StatisticData statData = null;

    /**
     * Shared by all instances; read without the lock as a fast path and checked again under the
     * lock, so registration runs at most once per process.
     */
    private static volatile boolean isNetworkStatsRegistered = false;

    private static volatile boolean isNetworkExceptionRegistered = false;

    private static Lock registerNetworkStatsLock = new ReentrantLock();
    private static Lock registerNetworkExceptionLock = new ReentrantLock();

    /**
     * Stays null unless tracing was open at construction; each trace method checks
     * TraceUtils.isNeedTrace before touching it.
     */
    private TraceRecord traceRecord;

    private String seqNo;

    public Statistics(RequestConfig mConfig) {
        this.mConfig = mConfig;
        this.statData = new StatisticData(mConfig);

        if (TraceConfig.getInstance().isTraceOpen()) {
            traceRecord = new TraceRecord();
        }
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    /**
     * Resets every phase marker to the start time so that a phase whose callback never fires
     * yields a zero duration instead of a value measured from zero.
     */
    public void onStarted() {
        mStartTime = System.currentTimeMillis();
        mDnsedTime = mStartTime;
        mConnectTime = mStartTime;
        mResponseCodeTime = mStartTime;
        mFirstDataTime = mStartTime;
        mFinishTime = mStartTime;

        aNetStartTime = mConfig.getRequest() == null ? mStartTime : mConfig.getRequest().reqStartTime;
    }

    public void onDnsed() {
        mDnsedTime = System.currentTimeMillis();
    }

    public void onConnected() {
        mConnectTime = System.currentTimeMillis();
        isTcpConnected = true;
    }

    /**
     * Send time here is counted from the connect mark; onStaticsDataReceived later replaces
     * postBodyTime with the send start and end times reported by the spdy layer.
     */
    public void onPosted() {
        mSendEndTime = System.currentTimeMillis();
        statData.postBodyTime = mSendEndTime - mConnectTime;
    }

    public boolean isNeedTrace() {
        return TraceUtils.isNeedTrace(traceRecord);
    }

    /**
     * Records URL and request headers for an HttpURLConnection when the original host matches the
     * trace hosts; it has to run before the connection is opened, since getRequestProperties
     * throws IllegalStateException afterwards, which the catch only logs.
     */
    public void onTraceRequest(HttpURLConnection conn, RequestConfig config) {
        if (TraceUtils.isNeedTrace(traceRecord)) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("TRACE", seqNo, "HTTP onTraceRequest ---url=" + conn.getURL());
            }

            try {
                String originalHost = config.getHost();
                if (TraceConfig.getInstance().isMatchTraceHost(originalHost)) {

                    this.traceRecord.url = conn.getURL().toString();

                    Map<String, List<String>> requestHeaders = new HashMap<String, List<String>>();
                    // Each value list is copied so that the record does not change if the
                    // connection's properties change later; a null value list stays null.
                    for (Map.Entry<String, List<String>> field : conn.getRequestProperties().entrySet()) {
                        List<String> valueList = null;

                        if (field.getValue() != null) {
                            valueList = new ArrayList<String>(field.getValue());
                        }

                        requestHeaders.put(field.getKey(), valueList);
                    }

                    // Connection facts are stored as extra header entries because the trace format
                    // only carries string lists.
                    requestHeaders.put("protocol", valueToArrayList(config.getConnType().toString()));
                    requestHeaders.put("isSSL", valueToArrayList(String.valueOf(config.isSsl())));
                    requestHeaders.put("ip", valueToArrayList(config.getHostIp()));
                    requestHeaders.put("port", valueToArrayList(config.getPort()));
                    requestHeaders.put("proxy", valueToArrayList(NetworkStatusHelper.getProxyType()));

                    this.traceRecord.requestHeaders = requestHeaders;

                } else {
                    // Marks the record as not matching so the host-check result stays with the
                    // record for later trace steps.
                    traceRecord.isMatchHost = false;
                }
            } catch (Throwable e) {
                TBSdkLog.e(TAG, seqNo, "[onTraceRequest] ---" + e.toString());
            }
        }
    }

    /**
     * The format of value is String, but trace format needs ArrayList, So parse to ArrayList
     */
    private ArrayList<String> valueToArrayList(String value) {
        ArrayList<String> valueList = new ArrayList<String>();
        // A null value becomes an empty string, so the list always holds exactly one element.
        valueList.add(value == null ? "" : value);

        return valueList;
    }

    public void onTraceRequest(RequestConfig config) {
        // Passes null ip and port, so the config's host IP and port are used.
        this.onTraceRequest(config, null, null);
    }

    /**
     * trace Request log
     *
     * @param config
     * @param ip
     * @param port
     */
    public void onTraceRequest(RequestConfig config, String ip, String port) {
        // Does nothing when tracing is off or config is null; header lists hold only one value
        // each, so duplicate header names keep the last value.
        if (TraceUtils.isNeedTrace(traceRecord) && config != null) {
            TBSdkLog.d("TRACE", seqNo, "[onTraceRequest]---url=" + config.getOrigUrl());
            try {
                String originalHost = config.getHost();
                if (TraceConfig.getInstance().isMatchTraceHost(originalHost)) {

                    this.traceRecord.url = config.getOrigUrl().toString();

                    Map<String, List<String>> requestHeaders = new HashMap<String, List<String>>();
                    List<Header> headers = config.getHeaders();
                    if (headers != null) {
                        for (Header header : headers) {
                            List<String> values = new ArrayList<String>();
                            values.add(header.getValue());

                            requestHeaders.put(header.getName(), values);
                        }
                    }

                    requestHeaders.put("protocol", valueToArrayList(config.getConnType().toString()));
                    requestHeaders.put("isSSL", valueToArrayList(String.valueOf(config.isSsl())));
                    // An explicit ip or port from the caller wins over the config values, for
                    // example when a session uses a resolved address.
                    requestHeaders.put("ip", valueToArrayList(ip == null ? config.getHostIp() : ip));
                    requestHeaders.put("port", valueToArrayList(port == null ? config.getPort() : port));
                    requestHeaders.put("proxy", valueToArrayList(NetworkStatusHelper.getProxyType()));

                    this.traceRecord.requestHeaders = requestHeaders;

                    byte[] requestBody = config.getRequestBody();
                    // The body is copied so later changes to the request buffer do not reach the
                    // trace; an empty or null body leaves requestBody unchanged.
                    if (requestBody != null && requestBody.length > 0) {
                        byte[] dest = new byte[requestBody.length];
                        System.arraycopy(requestBody, 0, dest, 0, requestBody.length);
                        this.traceRecord.requestBody = dest;
                    }
                } else {
                    traceRecord.isMatchHost = false;
                }
            } catch (Throwable e) {
                TBSdkLog.e(TAG, seqNo, "[onTraceRequest] ---" + e.toString());
            }
        }
    }

    public void onTraceRequestBody(byte[] body) {
        if (TraceUtils.isNeedTrace(traceRecord)) {
            // Stores the caller's array itself, without a copy, replacing any body set by
            // onTraceRequest.
            this.traceRecord.requestBody = body;
        }
    }

    /**
     * The status code is always recorded; headers are copied only when the map has entries, so an
     * empty map keeps any earlier responseHeaders.
     */
    public void onTraceResponse(int statusCode, Map<String, List<String>> map) {
        if (TraceUtils.isNeedTrace(traceRecord)) {
            try {
                this.traceRecord.statusCode = statusCode;

                if (map != null && !map.isEmpty()) {
                    Map<String, List<String>> responseHeaders = new HashMap<String, List<String>>();
                    for (Map.Entry<String, List<String>> field : map.entrySet()) {
                        List<String> valueList = null;

                        if (field.getValue() != null) {
                            valueList = new ArrayList<String>();
                            for (String value : field.getValue()) {
                                valueList.add(value);
                            }
                        }
                        responseHeaders.put(field.getKey(), valueList);
                    }
                    this.traceRecord.responseHeaders = responseHeaders;
                }

            } catch (Throwable e) {
                TBSdkLog.e(TAG, seqNo, "[onTraceResponse] ---" + e.toString());
            }
        }
    }

    public void onTraceResponseBody(byte[] body) {
        // A null or empty body is ignored; otherwise the bytes are copied into the record.
        if (TraceUtils.isNeedTrace(traceRecord) && body != null) {
            try {
                if (body.length > 0) {
                    byte[] dest = new byte[body.length];
                    System.arraycopy(body, 0, dest, 0, body.length);

                    this.traceRecord.responseBody = dest;
                }
            } catch (Throwable e) {
                TBSdkLog.e(TAG, seqNo, "[onTraceResponseBody]trace clone ResponseBody error.---" + e.toString());
            }
        }
    }

    /**
     * Hands the finished record to TraceUtils.trace; call it last, after request and response data
     * are in place.
     */
    public void onTrace() {
        if (TraceUtils.isNeedTrace(traceRecord)) {
            TraceUtils.trace(traceRecord);
        }
    }

    /**
     * create bytearrayoutputstream for trace response body
     *
     * @return the stream, or null when tracing is not needed
     */
    public ByteArrayOutputStream createResponseTraceStream() {
        // Returns null when tracing is off, which makes traceResponseData and
        // concludeTraceResponse do nothing for that stream.
        ByteArrayOutputStream traceStream = null;
        if (TraceUtils.isNeedTrace(traceRecord)) {
            traceStream = new ByteArrayOutputStream();
        }

        return traceStream;
    }

    /**
     * conclude trace response
     *
     * @param traceStream
     */
    public void concludeTraceResponse(ByteArrayOutputStream traceStream) {
        // Order is flush, hand the bytes to onTraceResponseBody, close, then onTrace; a null
        // stream skips all of it, onTrace included.
        if (traceStream != null) {
            try {
                traceStream.flush();
                this.onTraceResponseBody(traceStream.toByteArray());
            } catch (Exception e) {
                TBSdkLog.e(TAG, seqNo, "[concludeTraceResponse] flush traceStream error ---" + e.toString());
            } finally {
                try {
                    traceStream.close();
                } catch (Exception e) {
                    TBSdkLog.e(TAG, seqNo, "[concludeTraceResponse] close traceStream error ---" + e.toString());
                }
            }

            // Runs even if flushing or closing failed, so the record is still sent, only without a
            // response body.
            this.onTrace();
        }
    }

    /**
     * trace response data
     *
     * @param traceStream
     * @param data
     * @param dataLen
     */
    public void traceResponseData(ByteArrayOutputStream traceStream, byte[] data, int dataLen) {
        if (traceStream != null) {
            try {
                // Copies the first dataLen bytes of each chunk read from the response; a write
                // failure is logged and the stream stays usable for later chunks.
                traceStream.write(data, 0, dataLen);
            } catch (Exception e) {
                TBSdkLog.w(TAG, seqNo, "[traceResponseData]trace response data error ---" + e.toString());
            }
        }
    }

    /**
     * Marks the response as received, reads the server time from the "s-rt" header and derives
     * network round-trip time from it.
     */
    public void onResponseCode(int code, Map<String, List<String>> headers) {
        this.isRequestResponsed = true;
        this.mResponseCodeTime = System.currentTimeMillis();
        if (headers != null) {
            List<String> srtList = headers.get("s-rt");
            if (srtList != null && !srtList.isEmpty()) {
                String sRT = srtList.get(0);
                // A blank or non-numeric header leaves serverRT at its previous value; a parse
                // failure is only logged.
                if (!StringUtils.isBlank(sRT)) {
                    try {
                        statData.serverRT = Long.parseLong(sRT);
                    } catch (NumberFormatException e) {
                        TBSdkLog.e(TAG, seqNo, "[onResponseCode]get serverRT error.", e);
                    }
                }
            }
        }

        // Example: connected at 1000, code at 1500, serverRT 200 gives rtt 300, the part of the
        // wait not spent on the server.
        statData.rtt = mResponseCodeTime - mConnectTime - statData.serverRT;
        statData.netTime = statData.rtt;

    }

    public void onDataFirstReceived() {
        this.mFirstDataTime = System.currentTimeMillis();
        // Measured from mStartTime; onStaticsDataReceived may later recompute it from the spdy
        // request start.
        statData.firstDataTime = (mFirstDataTime) - (mStartTime);
    }

    public void onDataFinished(long dataSize) {
        // If the request never started, the clock starts now, so the durations below come out near
        // zero instead of being measured from the epoch.
        if (this.mStartTime == 0) {
            this.onStarted();
        }

        this.mFinishTime = System.currentTimeMillis();
        // Only plain HTTP takes sendSize from the post size; for other connection types
        // onStaticsDataReceived supplies it.
        if (ConnTypeEnum.HTTP == mConfig.getConnType()) {
            statData.sendSize = mConfig.getPostSize();
        }

        statData.totalSize = dataSize;

        statData.recDataTime = mFinishTime - mFirstDataTime;
        statData.receiveDataTime = statData.recDataTime;

        // Integer division in bytes per millisecond, e.g. 5000 bytes over 100 ms gives 50; with
        // zero receive time the whole size is used to avoid dividing by zero.
        statData.dataSpeed = statData.recDataTime > 0 ? (statData.totalSize / statData.recDataTime) : statData.totalSize;

        // Traffic is reported here, once the data is complete, and not in onFinish.
        onTrafficStatsReport();
    }

    public void onDisConnectioned() {
        this.isTcpConnected = false;
    }

    /**
     * Records the finish time and result of the request and commits its statistics.
     *
     * @param event  finish event carrying the HTTP code
     * @param upload whether the statistics are committed to AppMonitor
     */
    public void onFinish(DefaultFinishEvent event, boolean upload) {

        // Like onDataFinished, starts the clock if it never started so the one-way times stay
        // small and defined.
        if (this.mStartTime == 0) {
            this.onStarted();
        }

        this.mFinishTime = System.currentTimeMillis();

        if (event != null) {
            statData.resultCode = event.getHttpCode();
            // Any positive HTTP code counts as success; zero or negative means failure. A null
            // event keeps the earlier resultCode and success flag.
            if (statData.resultCode > 0) {
                statData.isRequestSuccess = true;
            } else {
                statData.isRequestSuccess = false;
            }

        }

        // Derived fields are filled before the data goes into NetworkStat, so the stored entry
        // holds final values.
        commitReqStatData(upload);

        // ACCS hosts are not recorded in NetworkStat
        if (!StrategyUtils.isACCSHost(mConfig.getHost())) {
            NetworkStat.getNetworkStat().put(mConfig.getOrigUrl().toString(), getStatisticData());
        }
    }

    /**
     * Registers the "network" point with the dimension and measure names that commitNetworkStats
     * fills; the names must match the keys committed there.
     */
    private void registerNetworkStatsAppMonitor() {
        registerNetworkStatsLock.lock();
        try {
            // Checked again under the lock because another thread may have registered between the
            // unlocked check and lock().
            if (!isNetworkStatsRegistered) {
                TBSdkLog.i(TAG, seqNo, "[registerNetworkStatsAppMonitor]register NetworkStats AppMonitor executed.");
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension("host");
                dimensionSet.addDimension("ip");
                dimensionSet.addDimension("port");
                dimensionSet.addDimension("isSSL");
                dimensionSet.addDimension("isProxy");
                dimensionSet.addDimension("proxyType");
                dimensionSet.addDimension("isDNS");
                dimensionSet.addDimension("protocolType");
                dimensionSet.addDimension("retryTimes");
                dimensionSet.addDimension("isDemote");
                dimensionSet.addDimension("isCreateConn");
                dimensionSet.addDimension("netType");
                dimensionSet.addDimension("bizId");

                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure(new Measure("oneWayTime", Double.valueOf(0), Double.valueOf(0),
                    Double.valueOf(60 * 1000)));
                measureSet.addMeasure("firstDataTime");
                measureSet.addMeasure("sendBeforeTime");
                measureSet.addMeasure("sendDataTime");
                measureSet.addMeasure("sendDataSize");
                measureSet.addMeasure("recDataTime");
                measureSet.addMeasure("serverRT");
                measureSet.addMeasure("tcpLinkDate");

                measureSet.addMeasure("recDataSize");

                AppMonitor.register("networkPrefer", "network", measureSet, dimensionSet);
            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG, seqNo, "[registerNetworkStatsAppMonitor] register NetworkStats appmonitor error ---" + e.toString());
        } finally {
            // Set in finally, so an exception during registration still marks it done and it is
            // not tried again.
            isNetworkStatsRegistered = true;
            registerNetworkStatsLock.unlock();
        }
    }

    /**
     * Same once-only pattern as the stats registration, but static because commitNetworkException
     * is static; the point is registered without measures.
     */
    private static void registerNetworkExceptionAppMonitor() {
        registerNetworkExceptionLock.lock();
        try {
            if (!isNetworkExceptionRegistered) {
                TBSdkLog.i(TAG, "[registerNetworkExceptionAppMonitor]register NetworkException AppMonitor executed.");

                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension("resultCode");
                dimensionSet.addDimension("exceptionType");
                dimensionSet.addDimension("host");
                dimensionSet.addDimension("errorMsg");
                dimensionSet.addDimension("exceptionStack");
                dimensionSet.addDimension("url");
                dimensionSet.addDimension("ip");
                dimensionSet.addDimension("port");
                dimensionSet.addDimension("isSSL");
                dimensionSet.addDimension("isProxy");
                dimensionSet.addDimension("proxyType");
                dimensionSet.addDimension("netType");
                dimensionSet.addDimension("isDNS");
                dimensionSet.addDimension("protocolType");
                dimensionSet.addDimension("dns");
                dimensionSet.addDimension("localIp");
                dimensionSet.addDimension("bizId");

                AppMonitor.register("networkPrefer", "NetworkError", null, dimensionSet);
            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[registerNetworkExceptionAppMonitor] register NetworkException appmonitor error ---" + e.toString());
        } finally {
            isNetworkExceptionRegistered = true;
            registerNetworkExceptionLock.unlock();
        }
    }

    /**
     * Commits a network exception to AppMonitor.
     *
     * @param args dimension values of the exception
     */
    public static void commitNetworkException(Map<String, String> args) {
        // Unlocked fast check; registerNetworkExceptionAppMonitor checks again under its lock.
        if (!isNetworkExceptionRegistered) {
            registerNetworkExceptionAppMonitor();
        }

        try {
            // Null or empty args commit nothing; errors from AppMonitor are logged, never thrown.
            if (args != null && !args.isEmpty()) {
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setMap(args);
                AppMonitor.Stat.commit("networkPrefer", "NetworkError", dimensionValueSet, null);
            }

        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[commitNetworkException] commit NetworkException appmonitor error ---" + e.toString());
        }

        return;
    }

    /**
     * Commits a successful request's dimensions and measures; registration happens on first use.
     */
    private void commitNetworkStats(ApiInfo apiInfo) {
        if (!isNetworkStatsRegistered) {
            registerNetworkStatsAppMonitor();
        }

        try {
            ParcelableRequest req = mConfig.getRequest();
            Map<String, String> globalArgs = new HashMap<String, String>();
            globalArgs.put("host", statData.host);
            globalArgs.put("ip", apiInfo.ip);
            globalArgs.put("port", apiInfo.port);
            globalArgs.put("isSSL", statData.isSSL ? "1" : "0");
            globalArgs.put("isProxy", !StringUtils.isBlank(req.getProxyType()) ? "1" : "0");
            globalArgs.put("proxyType", req.getProxyType());
            globalArgs.put("isDNS", mConfig.getDnsInfo() != null ? "1" : "0");
            globalArgs.put("protocolType", mConfig.getProtocolType());

            // A degraded request counts one extra try, e.g. current retry count 1 is reported as
            // 2.
            int retryTimes = 0;
            if (req.getIsRequestDegrade()) {
                retryTimes = (mConfig.getCurrentRetryTimes()) + 1;
            } else {
                retryTimes = mConfig.getCurrentRetryTimes();
            }
            globalArgs.put("retryTimes", String.valueOf(retryTimes));
            globalArgs.put("isDemote", req.getIsHostDegrade() ? "1" : "0");
            // A positive tcpLinkDate, set by onSessionConnected, means this request opened a new
            // connection.
            globalArgs.put("isCreateConn", statData.tcpLinkDate > 0 ? "1" : "0");
            globalArgs.put("netType", req.getNetType());
            globalArgs.put("bizId", String.valueOf(mConfig.getBizId()));
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setMap(globalArgs);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("oneWayTime", statData.oneWayTime_AEngine);
            measureValueSet.setValue("firstDataTime", statData.firstDataTime);
            measureValueSet.setValue("sendBeforeTime", statData.spdyWaitTime);
            measureValueSet.setValue("sendDataTime", statData.postBodyTime);
            measureValueSet.setValue("sendDataSize", statData.sendSize);
            measureValueSet.setValue("recDataTime", statData.recDataTime);
            measureValueSet.setValue("recDataSize", statData.totalSize);
            measureValueSet.setValue("serverRT", statData.serverRT);
            measureValueSet.setValue("tcpLinkDate", statData.tcpLinkDate);

            AppMonitor.Stat.commit("networkPrefer", "network", dimensionValueSet, measureValueSet);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[commitNetworkStats] commit NetworkStats appmonitor error ---" + e.toString());
        }
    }

    /**
     * Fills the request statistics and, if asked, commits them.
     *
     * @param needUpload whether the statistics are committed to AppMonitor
     */
    private void commitReqStatData(boolean needUpload) {
        // DNS time is clamped to zero when onDnsed never ran or ran before the start mark.
        statData.dnsTime = (int) ((mDnsedTime > mStartTime ? mDnsedTime - mStartTime : 0));
        statData.tcpConnTime = statData.tcpLinkDate;
        // oneWayTime_ANet counts from the request's own start time, oneWayTime_AEngine from
        // onStarted.
        statData.oneWayTime_ANet = mFinishTime - aNetStartTime;
        statData.oneWayTime_AEngine = mFinishTime - mStartTime;

        ApiInfo apiInfo = ApiInfo.getApiInfo(this.mConfig);
        statData.ip_port = apiInfo.ip_port;
        statData.api_v = apiInfo.getApiKey();

        // Success goes to the "network" point with measures; failure goes to "NetworkError" with
        // dimensions only.
        if (needUpload) {
            if (statData.isRequestSuccess) {
                commitNetworkStats(apiInfo);
            } else {
                ParcelableRequest req = mConfig.getRequest();
                String url = mConfig.getOrigUrl().toString();
                String subUrl;
                // A URL containing "??" is sent whole and URL-encoded; other URLs are cut to
                // authority plus path, which drops the query.
                if (url.contains("??")) {
                    subUrl = URLEncoder.encode(url);
                } else {
                    subUrl = mConfig.getOrigUrl().getAuthority() + mConfig.getOrigUrl().getPath();
                }

                Map<String, String> globalArgs = new HashMap<String, String>();
                globalArgs.put("resultCode", String.valueOf(statData.resultCode));
                globalArgs.put("exceptionType", "rt");
                globalArgs.put("host", statData.host);
                globalArgs.put("errorMsg", "request fail");
                globalArgs.put("url", subUrl);
                globalArgs.put("ip", apiInfo.ip);
                globalArgs.put("port", apiInfo.port);
                globalArgs.put("isSSL", statData.isSSL ? "1" : "0");
                globalArgs.put("isProxy", req != null && !StringUtils.isBlank(req.getProxyType()) ? "1" : "0");
                globalArgs.put("proxyType", req == null ? null : req.getProxyType());
                globalArgs.put("netType", req == null ? null : req.getNetType());
                globalArgs.put("isDNS", mConfig.getDnsInfo() != null ? "1" : "0");
                globalArgs.put("protocolType", mConfig.getProtocolType());

                commitNetworkException(globalArgs);
            }
        }
    }

    /**
     * Commits a socket-timeout exception on an AsyncTask so the DNS lookups behind localIp and dns
     * happen off the calling thread; both task and execute failures are caught.
     */
    public void onSocketTimeout(final URL url) {
        try {
            new AsyncTask<Void, Integer, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        if (statData != null) {
                            // Timeout kinds accumulate in timeoutType, e.g. "|socket|connect"
                            // after both timeouts on one request.
                            statData.timeoutType += "|socket";
                        }

                        Map<String, String> args = StatisticsUtil.getArgsMap("HTTP Socket Timeout", null, mConfig);
                        if (args != null) {
                            // A null url yields empty url and host values instead of failing.
                            String host = url == null ? "" : url.getHost();

                            args.put("url", url == null ? "" : url.toString());
                            args.put("localIp", StatisticsUtil.getLocalDnsIp(host));

                            args.put("dns", StatisticsUtil.getDnsInfo().toString());

                            args.put("host", host);
                            // Fixed result code committed for socket timeouts; onConnectTimeout
                            // uses -203 instead.
                            args.put("resultCode", String.valueOf(-204));
                            args.put("exceptionType", "nw");

                            commitNetworkException(args);

                            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                                TBSdkLog.d(TAG, seqNo, "[onSocketTimeout] commit Network Exception args=" + args);
                            }
                        }

                    } catch (Exception e) {
                        TBSdkLog.w(TAG, "[onSocketTimeout] commit Network Exception error.", e);
                    }
                    return null;
                }
            }.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * Same background commit as onSocketTimeout, but no host entry is added to the args here.
     */
    public void onConnectTimeout(final URL url) {
        try {
            new AsyncTask<Void, Integer, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        if (statData != null) {
                            statData.timeoutType += "|connect";
                        }

                        Map<String, String> args = StatisticsUtil.getArgsMap("HTTP Connect Timeout", null, mConfig);
                        if (args != null) {
                            String host = url == null ? "" : url.getHost();

                            args.put("url", url == null ? "" : url.toString());
                            args.put("localIp", StatisticsUtil.getLocalDnsIp(host));
                            args.put("dns", StatisticsUtil.getDnsInfo().toString());
                            args.put("resultCode", String.valueOf(-203));
                            args.put("exceptionType", "nw");

                            commitNetworkException(args);

                            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                                TBSdkLog.d(TAG, seqNo, "[onConnectTimeout] commit Network Exception args=" + args);
                            }
                        }
                    } catch (Exception e) {
                        TBSdkLog.w(TAG, "[onConnectTimeout] commit Network Exception error.", e);
                    }

                    return null;
                }
            }.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * Commits a network exception in the background.
     *
     * @param errorCode result code, or 0 to use the recorded result code
     * @param msg
     * @param t
     */
    public void onException(final int errorCode, final String msg, final Throwable t) {
        // Commits a generic exception in the background, taking URL and host from the config
        // instead of from a parameter.
        try {
            new AsyncTask<Void, Integer, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Map<String, String> args = StatisticsUtil.getArgsMap(msg, t, mConfig);
                        if (args != null) {
                            String host = mConfig.getHost();

                            args.put("url", mConfig.getOrigUrl() == null ? "" : mConfig.getOrigUrl().toString());
                            args.put("localIp", StatisticsUtil.getLocalDnsIp(host));
                            args.put("dns", StatisticsUtil.getDnsInfo().toString());

                            args.put("host", host);
                            // An errorCode of 0 falls back to the resultCode recorded by onFinish,
                            // e.g. a failed HTTP code already stored there.
                            args.put("resultCode", (errorCode == 0 ? (statData.resultCode + "") : errorCode + ""));
                            args.put("exceptionType", "nw");

                            commitNetworkException(args);

                            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                                TBSdkLog.d(TAG, seqNo, "[onException] commit Network Exception args=" + args);
                            }
                        }
                    } catch (Exception e) {
                        TBSdkLog.w(TAG, "[onException] commit Network Exception error.", e);
                    }

                    return null;
                }
            }.execute();
        } catch (Throwable e) {
            TBSdkLog.w(TAG, "[onException] commit Network Exception error.", e);
        }

        return;
    }

    /**
     * @return true if the degrade count of the URL is exceeded; the host's spdy errors are then cleared
     */
    public boolean onDegrade() {
        // Returns true when the URL has passed its degrade count; clearing the host's spdy errors
        // is best effort and does not change the result.
        if (DegradeHelper.isDegradeCountExceed(mConfig.getOrigUrl())) {
            try {
                SpdyErrorCache.clearError(mConfig.getHost());
            } catch (Exception se) {
                // ignored
            }
            return true;
        }

        return false;
    }

    /**
     * Records the tcp link time of the session.
     */
    public void onSessionConnected(long tcpHandShakeTime) {
        // Stores the TCP handshake time, later copied to tcpConnTime and used for the isCreateConn
        // dimension.
        this.statData.tcpLinkDate = tcpHandShakeTime;
        this.isTcpConnected = true;
    }

    /**
     * Fills the timing data from the spdy layer's statistics.
     *
     * @param stat
     */
    public void onStaticsDataReceived(SuperviseData stat) {
        // Replaces send and round-trip timing with the times reported by the spdy layer; run it
        // after onResponseCode so serverRT is known.
        if (stat != null) {
            this.mSendEndTime = stat.sendEnd;
            this.mSendBeginTime = stat.sendStart;

            // If either send mark is missing, both collapse to the connect time, so spdyWaitTime
            // and postBodyTime below become 0.
            if (mSendEndTime <= 0 || mSendBeginTime <= 0) {
                mSendBeginTime = mSendEndTime = this.mConnectTime;
            }

            statData.spdyWaitTime = mSendBeginTime - this.mConnectTime;

            statData.postBodyTime = mSendEndTime > mSendBeginTime ? mSendEndTime - mSendBeginTime : 0;

            // A non-positive spdy round trip falls back to finish minus connect, stamping the
            // finish time first if it was never set apart from the start.
            statData.rtt = stat.responseEnd - mSendBeginTime;
            if (statData.rtt <= 0) {
                if (mFinishTime == 0l || mFinishTime == mStartTime) {
                    mFinishTime = System.currentTimeMillis();
                }
                statData.rtt = mFinishTime - this.mConnectTime;
            }

            // Server time is subtracted on both paths, e.g. rtt 400 with serverRT 150 gives 250.
            statData.rtt -= statData.serverRT;
            statData.netTime = statData.rtt;

            // First-data time counts from the spdy request start when that is not before
            // onStarted, otherwise from mStartTime.
            statData.firstDataTime = (stat.requestStart >= mStartTime) ? mFirstDataTime - stat.requestStart : mFirstDataTime - mStartTime;
            statData.responseBodySize = stat.recvBodySize;
            statData.oneWayTime_Jni = stat.responseEnd - stat.requestStart;

            // Send size here is body size plus compressed size as reported by the spdy layer.
            statData.sendSize = stat.bodySize + stat.compressSize;
        } else {
            // Null statistics from the spdy layer are only logged; all timing fields keep their
            // earlier values.
            TBSdkLog.i(TAG, seqNo, "[onStaticsDataReceived]\u5e95\u5c42\u7edf\u8ba1\u6570\u636e\u4e3a\u7a7a");
        }
    }

    public StatisticData getStatisticData() {
        return statData;
    }

    public TraceRecord getTraceRecord() {
        return traceRecord;
    }

    public String getSeqNo() {
        return seqNo;
    }

    /**
     * If close of stream, add streamClosed info into timeoutType
     *
     * @param error
     */
    public void onStreamClosed(int error) {
        // An error of 0 is not recorded; others are appended as "|streamClosed:<error>".
        if (error != 0) {
            if (statData != null) {
                statData.timeoutType += ("|streamClosed:" + error);
            }

        }
    }

    public void onSessionClosed(String errorId) {
        if (statData != null) {
            // Appended on every call, so repeated session closes leave several entries.
            statData.timeoutType += ("|sessionClosed:" + errorId);
        }
    }

    public void onTimeoutException(String errorId) {
        if (statData != null) {
            // Same append pattern as the other timeout markers, prefixed with "|timeout:".
            statData.timeoutType += ("|timeout:" + errorId);
        }
    }

    /**
     * service traffic report
     */
    private void onTrafficStatsReport() {
        // Sent bytes plus received bytes are added to the business and host totals, split by the
        // background flag from the config.
        long dataSize = statData.sendSize + statData.totalSize;

        TrafficStatsManager.addAndGet(mConfig.getBizId(), mConfig.getBackground(), mConfig.getHost(), dataSize);
        TrafficStatsManager.count();
    }
}
