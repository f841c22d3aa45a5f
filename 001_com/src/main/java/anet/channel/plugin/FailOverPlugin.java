/*
 * Forces strategy refreshes when ACCS traffic keeps failing. hook wraps callbacks for ACCS hosts
 * so that 5xx response codes are counted in a shared timestamp queue. failCheck reacts to connect
 * or auth failures once every strategy is unavailable. Both paths go through sendAmdcRequest,
 * which allows at most one refresh per host per minute.
 */
package anet.channel.plugin;

import anet.channel.RequestCb;
import anet.channel.entity.EventType;
import anet.channel.strategy.EventTarget;
import anet.channel.strategy.IStrategyList;
import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.StrategyUtils;
import anet.channel.util.ALog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FailOverPlugin extends BasePlugin {
    private static int MAX_ERROR_COUNT = 5;
    private static long MAX_ERROR_INTERVAL = 60 * 1000;
    private static long AMDC_REQUEST_INTERVAL = 60 * 1000;

    /**
     * Timestamps of recent 5xx responses, never more than MAX_ERROR_COUNT; shared by every
     * callback this instance wraps.
     */
    List<Long> errorQueue = new LinkedList<>();
    HashMap<String, Long> amdcRequestSend = new HashMap<>();

    public RequestCb hook(final RequestCb cb, final String bizId) {
        // A null callback, or a non-ACCS business id, gets the original callback back unwrapped.
        return cb != null && StrategyUtils.isACCSHost(bizId) ? new RequestCb() {
            @Override
            public void onDataReceive(byte[] data, long offset, boolean isLast) {
                cb.onDataReceive(data, offset, isLast);
            }

            @Override
            public void onResponseCode(int code, Map<String, List<String>> map) {
                if (ALog.isPrintLog(1)) {
                    ALog.d("FailOverPlugin hook onResponseCode", null);
                }
                // 统计 HTTP ERROR 状态码
                if (code >= 500 && code < 600) {
                    synchronized (errorQueue) {
                        // The refresh fires on a sixth 5xx while five are queued. With errors at
                        // 0, 10, 20, 30 and 40 s and another at 50 s, 50 - 0 <= 60 s, so the
                        // center host is refreshed and the queue cleared. If the sixth comes at 70
                        // s instead, the oldest is dropped and the queue stays at five.
                        if (errorQueue.size() < MAX_ERROR_COUNT) {
                            errorQueue.add(System.currentTimeMillis());
                        } else {
                            long first = errorQueue.remove(0);
                            long now = System.currentTimeMillis();
                            if (now - first <= MAX_ERROR_INTERVAL) {
                                sendAmdcRequest(StrategyUtils.getACCSCenterHost());
                                errorQueue.clear();
                            } else {
                                errorQueue.add(now);
                            }
                        }
                    }
                } else {
                    // 非5xx响应，清理之前失败队列的数据
                    synchronized (errorQueue) {
                        errorQueue.clear();
                    }
                }
                // The wrapped callback still receives every code, after the count is updated.
                cb.onResponseCode(code, map);
            }

            @Override
            public void onException(int errorId, String message) {
                cb.onException(errorId, message);
            }
        } : cb;
    }

    public void failCheck(IStrategyList strategyList, EventTarget target, EventType type) {
        // 连接或鉴权失败且所有策略均不可用时，触发amdc请求
        if (strategyList != null && (type == EventType.CONNECT_FAIL || type == EventType.AUTH_FAIL)) {
            if (strategyList.isAllUnavailable()) {
              sendAmdcRequest(target.host);
            }
        }
    }

    private void sendAmdcRequest(String host) {
        long now = System.currentTimeMillis();
        synchronized (amdcRequestSend) {
            Long pre = amdcRequestSend.get(host);
            // A host refreshed 30 s ago is skipped; the timestamp is recorded only when a refresh
            // is actually requested.
            if (pre == null || now - pre > AMDC_REQUEST_INTERVAL) {
                amdcRequestSend.put(host, now);
                StrategyCenter.getInstance().forceRefreshStrategy(host);
            }
        }
    }
}
