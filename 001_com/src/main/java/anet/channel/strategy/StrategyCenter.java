/*
 * Holds the strategy list of each host and keeps it updated from the dispatch (AMDC) server. It
 * registers itself as a listener on HttpDispatcher when it is first created. A lookup for an
 * unknown host sends a dispatch request and returns an empty list. The dispatch answer later
 * arrives through onEvent and update, which build or replace the host's IDC or CDN list.
 * Connection events from sessions are applied to the host's list, and the fail-over plugin, if
 * any, then sees each event.
 */
package anet.channel.strategy;

import anet.channel.entity.Event;
import anet.channel.entity.EventType;
import anet.channel.plugin.FailOverPlugin;
import anet.channel.plugin.MockStrategyPlugin;
import anet.channel.plugin.PluginConfig;
import anet.channel.plugin.PluginManager;
import anet.channel.strategy.dispatch.DispatchEvent;
import anet.channel.strategy.dispatch.HttpDispatcher;
import anet.channel.strategy.dispatch.IDispatchEventListener;
import anet.channel.util.ALog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 策略中心: the connection strategies of each host, from the dispatch (AMDC) server. A host that
 * has none is asked for; connection events rate its strategies, and when all of a host's
 * strategies fail the fail-over plugin asks again. A registered mock plugin answers first.
 */
public class StrategyCenter implements IDispatchEventListener {

    private static volatile StrategyCenter instance;

    private final Map<String, IStrategyList> strategyMap = new ConcurrentHashMap<String, IStrategyList>();

    private StrategyCenter() {
    }

    public static StrategyCenter getInstance() {
        if (instance == null) {
            synchronized (StrategyCenter.class) {
                if (instance == null) {
                    StrategyCenter center = new StrategyCenter();
                    // The listener is added before the instance is published through the volatile
                    // field, so no caller can get a center that misses dispatch answers.
                    HttpDispatcher.getInstance().addListener(center);
                    instance = center;
                }
            }
        }
        return instance;
    }

    /** A new list each call, so callers may take strategies out of it. */
    public List<IConnStrategy> getConnStrategyListByHost(String host) {
        if (host == null) {
            return new ArrayList<IConnStrategy>();
        }
        MockStrategyPlugin mock = PluginManager.getInstance().getPlugin(PluginConfig.MOCK);
        if (mock != null) {
            List<IConnStrategy> mocked = mock.queryStrategyList(host);
            // A non-empty mocked list is returned as is and bypasses the stored strategies and
            // dispatch; an empty one falls through to them.
            if (!mocked.isEmpty()) {
                return mocked;
            }
        }
        IStrategyList list = strategyMap.get(host);
        if (list == null) {
            // The first lookup for a host only starts the request; its answer is stored later by
            // update, so this call returns an empty list.
            HttpDispatcher.getInstance().sendAmdcRequest(host);
            return new ArrayList<IConnStrategy>();
        }
        return list.getStrategyList();
    }

    public void applyConnEvent(String host, IConnStrategy strategy, EventType eventType, Event event) {
        IStrategyList list = host == null ? null : strategyMap.get(host);
        // Events for a host with no list, or with no strategy, are dropped.
        if (list == null || strategy == null) {
            return;
        }
        EventTarget target = new EventTarget(host, strategy);
        list.applyConnEvent(target, eventType, event);
        FailOverPlugin failOver = PluginManager.getInstance().getPlugin(PluginConfig.FAIL_OVER);
        if (failOver != null) {
            // The fail-over plugin runs after the event has been applied, so it sees the list's
            // updated state.
            failOver.failCheck(list, target, eventType);
        }
    }

    public void forceRefreshStrategy(String host) {
        HttpDispatcher.getInstance().sendAmdcRequest(host);
    }

    /** A scheme-relative URL ("//host/path") made absolute with http; null for others. */
    public String getFormalizeUrl(String url) {
        return url != null && url.startsWith("//") ? "http:" + url : null;
    }

    /** Applies a dispatch answer: a host given no ips loses its strategies. */
    public void update(StrategyResultParser.HttpDnsResponse response) {
        if (response == null || response.dnsInfo == null) {
            return;
        }
        for (StrategyResultParser.DnsInfo info : response.dnsInfo) {
            if (info == null || info.host == null) {
                continue;
            }
            if (info.ips == null || info.ips.length == 0) {
                // A host with no ips is removed, so its next lookup sends a dispatch request
                // again.
                strategyMap.remove(info.host);
                continue;
            }
            IStrategyList list = strategyMap.get(info.host);
            boolean cdn = info.cname != null;
            // A cname means a CDN list. When the kind of list changes, a new empty list is built,
            // so the old list's strategies and failure counts are dropped.
            if (list == null || (list instanceof CDNStrategyList) != cdn) {
                list = cdn ? new CDNStrategyList() : new IDCStrategyList();
            }
            list.update(info);
            // The list is put back even when it is the same object.
            strategyMap.put(info.host, list);
            ALog.i("strategy updated", null, "host", info.host, "list", list);
        }
    }

    @Override
    public void onEvent(DispatchEvent event) {
        // Only successful DNS events that carry an HttpDnsResponse are applied; all others are
        // ignored.
        if (event != null && event.eventType == DispatchEvent.DNS_SUCCESS
                && event.extraObject instanceof StrategyResultParser.HttpDnsResponse) {
            update((StrategyResultParser.HttpDnsResponse) event.extraObject);
        }
    }
}
