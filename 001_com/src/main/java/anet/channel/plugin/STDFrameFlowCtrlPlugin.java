/*
 * Gates outgoing requests against anti-attack and flow-control state, and wraps response callbacks
 * so that some status codes update that same state. handleFlowControl reads the state held by
 * AntiAttack and FlowControl before a request runs. It then fails the request, delays it on the
 * scheduled executor or runs it at once. The wrapper from hookCb writes that state when codes 419
 * to 422 come back, so a later handleFlowControl call sees the result.
 */
package anet.channel.plugin;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import anet.channel.RequestCb;
import anet.channel.antibrush.AntiAttack;
import anet.channel.flowcontrol.FlowControl;
import anet.channel.strategy.StrategyUtils;
import anet.channel.util.ALog;
import anet.channel.util.HttpUtil;
import anet.channel.util.SimplePair;
import anet.channel.util.ThreadPoolExecutorFactory;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 标准流控插件<br>
 * <ul>
 * <li>HTTP响应码419：触发防攻击处理，防攻击处理期间请求直接回调失败</li>
 * <li>HTTP响应码420/421/422：按x-tmd-api、x-tmd-delay、x-tmd-expire头更新流控</li>
 * <li>被流控的请求通过ThreadPoolExecutorFactory延时执行</li>
 * </ul>
 */
public class STDFrameFlowCtrlPlugin extends BasePlugin {

    /**
     * 解析出tag
     */
    private String getTag(URL url) {
        // For "/gw/abc/1.0", split gives ["", "gw", "abc", "1.0"], which has length 4, so the tag
        // is "abc". "/gw/abc" gives only three parts and returns null. split also drops trailing
        // empty strings, so a trailing slash adds no part.
        String path = url.getPath();
        if (path.startsWith("/gw/")) {
            String[] pathSplit = path.split("/");
            if (pathSplit.length >= 4) {
                String tag = pathSplit[2];
                return tag;
            }
        }
        return null;
    }

    public void handleFlowControl(final URL url, final RequestCb cb, final Runnable requestRunnable) {
        try {
            // This check comes before flow control, so while anti-attack handling is in progress
            // every request fails with 419. The callback is posted to the executor, so it does not
            // run on the caller's thread.
            if (AntiAttack.isAntiAttackHandling()) { // anti attack handling
                ThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        cb.onException(419, "anti attack handling.");
                    }
                });
                return;
            }
            // getTag returns null for paths outside "/gw/", and that null is passed to FlowControl
            // as is.
            final SimplePair<Integer, Integer> pair = FlowControl.getFlowControlInfo(getTag(url)); // process flow control.
            if (pair != null) {
                // Integer.MAX_VALUE in second marks a hard block: the request never runs and the
                // callback receives the code held in first.
                if (pair.second == Integer.MAX_VALUE) {
                    ThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            cb.onException(pair.first, "global flow control.");
                        }
                    });
                } else if (pair.second > 0) {
                    // Any other positive second is a delay in milliseconds; for example, 500 runs
                    // the request half a second later.
                    ThreadPoolExecutorFactory.getScheduledExecutor().schedule(requestRunnable, pair.second,
                            TimeUnit.MILLISECONDS);
                }
            } else {
                // With no flow-control entry, the request runs synchronously on the caller's
                // thread.
                requestRunnable.run();
            }
        } catch (Exception e) {
            // An exception is only logged; it is not passed to the caller or to the callback.
            ALog.e("error happened in flow control.", null, e);
        }
    }

    public RequestCb hookCb(final URL url, final RequestCb cb) {
        // Only ACCS hosts get the wrapper; for any other host the original callback is returned
        // unchanged.
        if (!StrategyUtils.isACCSHost(url.getHost())) {// no ACCS host
            return cb;
        }
        return new RequestCb() {
            @Override
            public void onDataReceive(byte[] data, long len, boolean fin) {
                cb.onDataReceive(data, len, fin);
            }

            @Override
            public void onException(int errorId, String detail) {
                cb.onException(errorId, detail);
            }

            @Override
            public void onResponseCode(int code, Map<String, List<String>> headers) {
                // Headers are handled before the code is forwarded at the end, so the caller sees
                // the code after the flow-control or anti-attack state has been updated.
                switch (code) {
                    case 420:
                    case 421:
                    case 422:
                        int delay = 0;
                        int expire = 0;
                        // A missing or non-numeric header makes parseInt throw. If delay fails,
                        // both values stay 0; if only expire fails, the parsed delay is kept.
                        try {
                            delay = Integer.parseInt(HttpUtil.getSingleHeaderFieldByKey(headers, "x-tmd-delay"));
                            expire = Integer.parseInt(HttpUtil.getSingleHeaderFieldByKey(headers, "x-tmd-expire"));
                        } catch (NumberFormatException e) {
                            // do nothing
                        }
                        FlowControl.update(code, HttpUtil.getSingleHeaderFieldByKey(headers, "x-tmd-api"), delay, expire);
                        break;
                    case 419:
                        String location = HttpUtil.getSingleHeaderFieldByKey(headers, "Location");
                        String ex = HttpUtil.getSingleHeaderFieldByKey(headers, "x-location-ext");
                        if (ex != null) {
                            // The extension header is added to the location as an extra "&"
                            // parameter.
                            location += "&" + ex;
                        }
                        AntiAttack.handleAntiAttack(location, new AntiAttack.AntiAttackListener() {
                            @Override
                            public void onAntiAttackResult(boolean ret, String cookie) {
                                if (ret) {
                                    // The cookie is stored for the request URL and then synced.
                                    // When the result is false, nothing is stored.
                                    CookieManager.getInstance().setCookie(url.toString(), cookie);
                                    CookieSyncManager.getInstance().sync();
                                }
                            }
                        });
                        break;
                }
                cb.onResponseCode(code, headers);
            }
        };
    }
}
