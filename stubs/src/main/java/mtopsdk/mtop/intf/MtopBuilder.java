package mtopsdk.mtop.intf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import anetwork.channel.Response;
import anetwork.network.cache.ApiCache;
import anetwork.network.cache.RpcCache;
import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.cache.CacheResponseSplitListener;
import mtopsdk.mtop.cache.SplitedCacheItem;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.cache.domain.ApiCacheDo;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.NetworkLogReport;
import mtopsdk.mtop.common.listener.MtopCacheSplitListenerProxy;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.CacheUtil;
import mtopsdk.mtop.util.MtopMonitorUtil;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.ncache.CacheNetwork;
import mtopsdk.security.ISign;
import standin.Settings;

/**
 * Stand-in for the mtop SDK's request builder and sender. A request goes through the network SDK
 * ({@link CacheNetwork}: SPDY where the host's strategies offer it, else or after a SPDY failure
 * HTTP) to the gateway address (setting {@code mtop.gateway}, default the stand-in server's {@code /gw}) as
 * {@code <gateway>/<api>/<version>/} with the form fields api, v, data, t, appKey, ttid, utdid and
 * the signature of the global signer. The answer is the gateway's JSON ({api, v, ret, data}).
 * APIs with a cache config ({@link CacheConfigManager}) are answered from the API cache while the
 * stored answer is fresh (Cache-Control max-age or Expires) and when the network fails; a
 * {@link CacheResponseSplitListener} may split an answer into entries of other requests.
 */
public class MtopBuilder {

    private static final String TAG = "mtopsdk.MtopBuilder";
    private static volatile boolean monitorRegistered;
    private static ApiCache apiCache;

    private final MtopRequest request;
    private final String ttid;
    private MethodEnum method = MethodEnum.POST;
    private MtopListener listener;

    public MtopBuilder(MtopRequest request, String ttid) {
        this.request = request;
        this.ttid = ttid;
    }

    public static String gatewayUrl() {
        String url = Settings.get("mtop.gateway");
        return StringUtils.isBlank(url) ? Settings.baseUrl() + "/gw" : url;
    }

    public MtopRequest getMtopRequest() {
        return request;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener instanceof CacheResponseSplitListener ? new MtopCacheSplitListenerProxy(listener) : listener;
        return this;
    }

    /** Sends on the mtop thread pool; the listener's onFinished gets the response. */
    public void asyncRequest() {
        MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = syncRequest();
                // Only a finish listener is called here, and always with a null context object; in
                // the mtop SDK, onFinished instead gets the object set through the builder's
                // reqContext.
                if (listener instanceof MtopCallback.MtopFinishListener) {
                    ((MtopCallback.MtopFinishListener) listener).onFinished(new MtopFinishEvent(response), null);
                }
            }
        });
    }

    public MtopResponse syncRequest() {
        if (request == null || StringUtils.isBlank(request.getApiName()) || StringUtils.isBlank(request.getVersion())) {
            return new MtopResponse(request == null ? null : request.getApiName(), request == null ? null : request.getVersion(),
                    "ANDROID_SYS_ILLEGAL_REQUEST", "no api name or version");
        }
        long start = System.currentTimeMillis();
        ApiCacheDo cacheDo = CacheConfigManager.getInstance().getApiCacheDoByApiInfo(request.getApiName(), request.getVersion());
        RpcCache cached = cacheDo == null ? null : cache().get(getCacheKey(), cacheDo.blockName);
        MtopResponse response;
        if (cached != null && cached.isFresh()) {
            response = fromCache(cached);
        } else {
            response = send();
            if (response.isNetworkError() && cached != null) {
                response = fromCache(cached);
            } else if (response.isApiSuccess()) {
                if (cacheDo != null) {
                    store(getCacheKey(), cacheDo.blockName, response.getHeaderFields(), response.getBytedata());
                }
                split(response);
            }
        }
        commitStats(response, System.currentTimeMillis() - start);
        return response;
    }

    /** api$version:data, which tells apart the calls of one API with other data */
    public String getCacheKey() {
        return request.getKey() + ":" + request.getData();
    }

    private static synchronized ApiCache cache() {
        if (apiCache == null) {
            apiCache = new ApiCache(SDKConfig.getInstance().getGlobalContext(), SDKConfig.getInstance().getGlobalSaveFileRootDir());
        }
        return apiCache;
    }

    private MtopResponse fromCache(RpcCache cached) {
        MtopResponse response = parse(200, cached.header, cached.body);
        response.setFromCache(true);
        return response;
    }

    private void split(MtopResponse response) {
        if (!(listener instanceof CacheResponseSplitListener)) {
            return;
        }
        List<SplitedCacheItem> items = ((CacheResponseSplitListener) listener).onSplit(response);
        if (items == null) {
            return;
        }
        for (SplitedCacheItem item : items) {
            if (item == null || item.builder == null) {
                continue;
            }
            MtopRequest itemRequest = item.builder.getMtopRequest();
            ApiCacheDo itemDo = CacheConfigManager.getInstance().getApiCacheDoByApiInfo(itemRequest.getApiName(), itemRequest.getVersion());
            if (itemDo != null) {
                store(item.builder.getCacheKey(), itemDo.blockName, item.header, item.body);
            }
        }
    }

    private static void store(String key, String blockName, Map<String, List<String>> headers, byte[] body) {
        HashMap<String, List<String>> copy = new HashMap<String, List<String>>();
        if (headers != null) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                copy.put(e.getKey(), e.getValue() == null ? null : new ArrayList<String>(e.getValue()));
            }
        }
        long expire = 0;
        String cacheControl = HeaderHandlerUtil.getSingleHeaderFieldByKey(copy, "Cache-Control");
        if (cacheControl != null && cacheControl.contains(CacheUtil.MAX_AGE)) {
            try {
                String age = cacheControl.substring(cacheControl.indexOf(CacheUtil.MAX_AGE) + CacheUtil.MAX_AGE.length()).split("[,;]")[0];
                expire = System.currentTimeMillis() + Long.parseLong(age.trim()) * 1000;
            } catch (NumberFormatException e) {
                TBSdkLog.w(TAG, "[store] bad Cache-Control " + cacheControl);
            }
        } else {
            long expires = CacheUtil.convertTimeFormatGMT2Long(HeaderHandlerUtil.getSingleHeaderFieldByKey(copy, "Expires"));
            if (expires > 0) {
                expire = expires * 1000;
            }
        }
        cache().put(key, blockName, new RpcCache(body, copy, expire));
    }

    private MtopResponse send() {
        SDKConfig config = SDKConfig.getInstance();
        String appKey = config.getGlobalAppKey();
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("api", request.getApiName());
        params.put("v", request.getVersion());
        params.put("data", request.getData());
        params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("appKey", appKey);
        params.put("ttid", ttid);
        params.put("utdid", config.getGlobalUtdid());
        ISign sign = config.getGlobalSign();
        if (sign != null && appKey != null) {
            String signature = sign.getMtopApiCommonSign(params, appKey);
            if (signature != null) {
                params.put("sign", signature);
            }
        }
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
            String url = gatewayUrl() + "/" + request.getApiName() + "/" + request.getVersion() + "/";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", "MTOPSDK/stand-in");
            CacheNetwork network = new CacheNetwork(SDKConfig.getInstance().getGlobalContext());
            Response r;
            if (method == MethodEnum.GET) {
                r = network.get(url + "?" + form, headers, true, false, 1);
            } else {
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                r = network.post(url, headers, form.toString().getBytes("UTF-8"), true, false);
            }
            if (r == null || r.getStatusCode() < 0) {
                throw new IOException(r == null ? "no response" : r.getStatusCode() + " " + r.getDesc());
            }
            return parse(r.getStatusCode(), r.getConnHeadFields(), r.getBytedata() == null ? new byte[0] : r.getBytedata());
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[send] " + request.getApiName() + " failed", e);
            NetworkLogReport.reportNetworkInfo("NETWORK_ERROR", request.getApiName() + ": " + e);
            MtopResponse response = new MtopResponse(request.getApiName(), request.getVersion(), MtopResponse.NETWORK_ERROR, String.valueOf(e));
            response.setResponseCode(-1);
            return response;
        }
    }

    /** Reads ret[0] ("CODE::message") of the gateway's JSON into the response. */
    private MtopResponse parse(int code, Map<String, List<String>> headers, byte[] body) {
        MtopResponse response = new MtopResponse(request.getApiName(), request.getVersion(), null, null);
        response.setResponseCode(code);
        response.setHeaderFields(headers);
        response.setBytedata(body);
        try {
            JSONObject json = JSON.parseObject(new String(body, "UTF-8"));
            JSONArray ret = json == null ? null : json.getJSONArray("ret");
            if (ret != null && !ret.isEmpty()) {
                String[] parts = String.valueOf(ret.get(0)).split("::", 2);
                response.setRetCode(parts[0]);
                response.setRetMsg(parts.length > 1 ? parts[1] : "");
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[parse] not a gateway answer, http " + code);
        }
        if (response.getRetCode() == null) {
            response.setRetCode("ANDROID_SYS_JSONDATA_PARSE_ERROR");
            response.setRetMsg("http " + code);
        }
        return response;
    }

    private static void commitStats(MtopResponse response, long time) {
        if (!monitorRegistered) {
            monitorRegistered = true;
            AppMonitor.register(MtopMonitorUtil.MTOP_STATS_MODULE, MtopMonitorUtil.MTOP_STATS_MONITOR_POINT,
                    MeasureSet.create().addMeasure("totalTime"), DimensionSet.create().addDimension("api").addDimension("ret"));
        }
        AppMonitor.Stat.commit(MtopMonitorUtil.MTOP_STATS_MODULE, MtopMonitorUtil.MTOP_STATS_MONITOR_POINT,
                DimensionValueSet.create().setValue("api", response.getApi()).setValue("ret", response.getRetCode()),
                MeasureValueSet.create().setValue("totalTime", time));
    }
}
