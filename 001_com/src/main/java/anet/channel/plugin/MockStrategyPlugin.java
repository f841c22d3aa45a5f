/*
 * Holds mock strategies and safe-aisles values per host. mockUpdate replaces both maps wholesale
 * from a parsed DNS response, and queryStrategyList and getSafeAisles read them.
 */
package anet.channel.plugin;

import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.strategy.StrategyResultParser;
import anet.channel.util.ALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模拟策略插件
 *
 */
public class MockStrategyPlugin extends BasePlugin {
    private final Map<String, List<IConnStrategy>> mockStrategyMap;
    private final Map<String, String> mockSafeAislesMap;

    public MockStrategyPlugin() {
        mockStrategyMap = new ConcurrentHashMap<>();
        mockSafeAislesMap = new ConcurrentHashMap<>();
    }

    /**
     * 更新mock数据
     *
     * @param dnsInfo
     */
    public void mockUpdate(StrategyResultParser.HttpDnsResponse dnsInfo) {
        try {
            // Both maps are cleared first, so hosts missing from the new response lose their mock
            // data. If building fails part way, only the hosts handled before the failure remain.
            mockStrategyMap.clear();
            mockSafeAislesMap.clear();
            for (StrategyResultParser.DnsInfo info : dnsInfo.dnsInfo) {
                List<IConnStrategy> connStrategyList = new ArrayList<>();
                // Builds the cross product of addresses and aisles: 2 ips and 3 aisles give up to
                // 6 strategies, with null results skipped.
                for (int i = 0; i < info.ips.length; i++) {
                    for (int j = 0; j < info.aisleses.length; j++) {
                        IPConnStrategy strategy = IPConnStrategy.Factory.createIpStrategy(info.ips[i], info.aisleses[j]);
                        if (strategy != null) {
                            connStrategyList.add(strategy);
                        }
                    }
                }
                mockStrategyMap.put(info.host, connStrategyList);
                mockSafeAislesMap.put(info.host,info.safeAisles);
            }
        } catch (Throwable e) {
            ALog.e("mock update failed.", null, e);
        }
    }

    public List<IConnStrategy> queryStrategyList(String host) {
        List<IConnStrategy> ret = mockStrategyMap.get(host);
        // Returns a copy, so callers can change the list without touching the stored one; an
        // unknown host gets an empty list.
        ret = ret == null ? Collections.<IConnStrategy>emptyList() : new ArrayList<>(ret);
        if (ALog.isPrintLog(1)) {
            ALog.d("query mock strategy", null, "ret", ret);
        }
        return ret;
    }

    public String getSafeAisles(String host){
        // Null when the host has no mock entry.
        return mockSafeAislesMap.get(host);
    }
}
