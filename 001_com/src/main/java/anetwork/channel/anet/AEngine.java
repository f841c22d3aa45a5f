/*
 * Builds a SPDY request from a RequestConfig and submits it on a pooled thread, reporting progress
 * and errors to the caller's AsyncResult. send delegates to the two-argument sendSocket, which
 * supplies a new ASessionCallbackDispatcher as the session callback. The three-argument sendSocket
 * wraps the work in a Runnable and returns the same result object at once. Inside run, the URL and
 * method are chosen, the result is started, the request goes to SpdyAgent, and the returned
 * session is stored on the result and handed to SessionAliveKeeper. Callers learn the outcome only
 * through the AsyncResult.
 */
package anetwork.channel.anet;

import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.session.SessionAliveKeeper;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;
import anetwork.channel.util.ThreadPoolExecutorFactory;

import com.taobao.verify.Verifier;

import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.RequestPriority;
import org.android.spdy.SessionCb;
import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdyDataProvider;
import org.android.spdy.SpdyRequest;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

/**
 * SPDY request engine.
 */
public class AEngine {

    private static final String TAG = "ANet.AEngine";

    public AEngine() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Submit request By SPDY
     *
     * @param config
     * @param result
     */
    public static AsyncResult send(final RequestConfig config, final AsyncResult result) {
        return sendSocket(config, result);
    }

    /**
     * @param config
     * @param result
     * @param sessionCallback {@link org.android.spdy.SessionCb} cb will be invoked by SPDY Library
     */
    public static AsyncResult sendSocket(final RequestConfig config, final AsyncResult result, final SessionCb sessionCallback) {
        // The sequence number is read once on the calling thread, so result is dereferenced here
        // before the task is queued; the same value tags every log line this request writes.
        final String seqNo = result.mStatistcs.getSeqNo();
        Runnable sendRun = new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void run() {
                TBSdkLog.i(TAG, seqNo, "[sendSocket]");
                SpdyAgent spdyAgent = SpdyAgent.getInstance(NetworkSdkSetting.context, SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);
                // The request id is the current wall-clock millisecond. It goes to result.start
                // and, boxed, to submitRequest as the stream user data.
                long requestId = System.currentTimeMillis();
                Long streamUserData = requestId;

                // POST, PUT, DELETE and HEAD are kept; any other method, including null, is sent as GET.
                String method = config.getMethod();
                method = "POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method)
                        || "HEAD".equals(method) ? method : "GET";

                // The IP-based URL is preferred and the original URL is the fallback. The domain
                // is set separately from config.getHost(), so it stays the host name even when the
                // URL points at an IP.
                URL url = config.getIpUrl();
                if (url == null) {
                    url = config.getOrigUrl();
                }

                // Read timeout is passed before connect timeout, matching this constructor's
                // argument order.
                SpdyRequest spdyRequest = new SpdyRequest(url, method, RequestPriority.DEFAULT_PRIORITY, config.getReadTimeout(), config.getConnectTimeout());
                spdyRequest.setDomain(config.getHost());

                // The converted header map is both sent and reused in the debug dump below.
                Map<String, String> headers = ResponseHelper.headerListToMap(config.getHeaders());
                spdyRequest.addHeaders(headers);

                byte[] data = config.getRequestBody();
                // The body array is wrapped as returned by the config; a null body is still
                // wrapped and is printed as empty in the debug dump.
                SpdyDataProvider dataProvider = new SpdyDataProvider(data);
                SpdySession session = null;

                try {
                    if (result != null) {
                        // start is called before submitRequest, so the result already holds its id
                        // when the SPDY library begins calling back.
                        result.start(requestId, streamUserData);
                        if (result.mStatistcs.isNeedTrace()) {
                            result.mStatistcs.onTraceRequest(config);
                        }
                    }
                    // result serves as the stream callback and sessionCallback receives session
                    // events; the SSL context and connection type come from the config and its
                    // strategy. If this throws, session stays null.
                    session = spdyAgent.submitRequest(spdyRequest, dataProvider, new Object(), streamUserData, result, sessionCallback,
                            config.getSslContext(result), config.getConnStrategy().getConnType().getTnetConType());


                } catch (Throwable e) {
                    // Any Throwable is logged, reported as a network exception with result code
                    // -221, the host and type "rt" when StatisticsUtil returns a map, and then
                    // signalled to the result.
                    TBSdkLog.w(TAG, seqNo, "[sendSocket]SpdyEngine.submitRequest() error ", e);

                    Map<String, String> map = StatisticsUtil.getArgsMap("Spdy SubmitRequest Error.", e, config);
                    if (map != null) {
                        map.put("resultCode", String.valueOf(-221));
                        map.put("host", config.getHost());
                        map.put("exceptionType", "rt");
                        Statistics.commitNetworkException(map);
                    }

                    if (spdyRequest != null) {
                        result.onSubmitRequestError();
                    }
                }
                // The session is stored even when it is null after a failed submit.
                if (result != null) {
                    result.setSession(session);
                }

                // The session is offered to SessionAliveKeeper under its host and SSL flag,
                // including the null case.
                SessionAliveKeeper.tryPutSession(config.getHost(), config.isSsl(), session);
                // The dump is built only when debug logging is on, and any failure while building
                // it is swallowed so it cannot affect the request.
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    // debug
                    try {
                        StringBuilder sb = new StringBuilder("[sendSocket]");
                        sb.append("**************SPDY-START*******************").append("\n");
                        sb.append("REQUEST_URL:" + url).append("\n");
                        sb.append("REQUEST_CONNECTTIMEOUT:" + config.getConnectTimeout()).append("\n");
                        sb.append("REQUEST_READTIMEOUT:" + config.getReadTimeout()).append("\n");
                        sb.append("REQUEST_METHOD:" + method).append("\n");
                        sb.append("REQUEST_HEADER:" + headers).append("\n");
                        // The body bytes are decoded with the platform default charset for this
                        // log line only.
                        sb.append("REQUEST_BODY:" + (data == null ? "" : new String(data))).append("\n");
                        sb.append("REQUEST_SSLMODE:" + config.isSsl()).append("\n");
                        sb.append("FINISH THREAD NAME: " + Thread.currentThread().getName() + " session :" + session).append("\n");
                        sb.append("****************SPDY-END*****************");

                        TBSdkLog.d(TAG, seqNo, sb.toString());
                    } catch (Throwable e) {

                    }
                }


            }

        };

        // If the pool refuses the task, the request is never sent; the error is logged and
        // reported to result, which is still returned.
        try {
            // Only queueing happens on the caller's thread; the request itself runs on the
            // non-blocking pool.
            ThreadPoolExecutorFactory.getNonBlockingThreadPoolExecutor().submit(sendRun);
        } catch (Exception ex) {
            TBSdkLog.e(TAG, seqNo, "[sendSocket]submit spdy request error ---" + ex.toString());
            result.onSubmitRequestError();
        }

        // The returned object is the result passed in, not a copy.
        return result;
    }

    /**
     * @param config
     * @param result
     */
    public static AsyncResult sendSocket(final RequestConfig config, final AsyncResult result) {
        // Each call gets its own dispatcher instance.
        return sendSocket(config, result, new ASessionCallbackDispatcher());
    }

}
