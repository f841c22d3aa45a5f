/*
 * Checks whether a dispatch request may be sent, gathers the hosts into a deduplicated set under
 * the "hosts" key and hands it to a DispatchTaskExecutor, which is also registered for network
 * status changes. Listeners added here go to the shared DispatchListenerManager that DispatchCore
 * fires results to.
 */
package anet.channel.strategy.dispatch;

import anet.channel.util.ALog;
import anet.channel.util.NetworkStatusHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 调度请求入口: queues hosts for the dispatch (AMDC) server; requests close together are merged
 * ({@link DispatchTaskExecutor}). Nothing is sent while disabled or when no dispatch server is set.
 */
public class HttpDispatcher {

    private static final HttpDispatcher instance = new HttpDispatcher();

    private final DispatchTaskExecutor executor = new DispatchTaskExecutor();
    /**
     * Volatile so that a setEnable call on one thread is seen by sendAmdcRequest on another.
     */
    private volatile boolean enable = true;

    private HttpDispatcher() {
        NetworkStatusHelper.addStatusChangeListener(executor);
    }

    public static HttpDispatcher getInstance() {
        return instance;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void addListener(IDispatchEventListener listener) {
        DispatchListenerManager.getInstance().addListener(listener);
    }

    public void removeListener(IDispatchEventListener listener) {
        DispatchListenerManager.getInstance().removeListener(listener);
    }

    public void sendAmdcRequest(String... hosts) {
        if (!enable || DispatchConstants.getAmdcServerDomain() == null || hosts == null || hosts.length == 0) {
            return;
        }
        ALog.d("add amdc request", null, "hosts", Arrays.toString(hosts));
        // Duplicates collapse here: ("a.com", "a.com", "b.com") becomes a two-element set.
        Set<String> hostSet = new HashSet<String>(Arrays.asList(hosts));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hosts", hostSet);
        executor.addTask(params);
    }
}
