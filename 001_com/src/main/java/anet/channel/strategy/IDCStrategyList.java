/*
 * Keeps a list of IPs and a separate list of port/connection-type strategies, and combines the two
 * only when asked, so connection state is tracked per port and type and is shared by every IP.
 * update replaces the IPs and reconciles the strategies against the DNS result by marking,
 * unmarking or creating, then sweeping. applyConnEvent updates the matching strategy and re-sorts,
 * and isAllUnavailable reports whether no strategy is currently available.
 */
package anet.channel.strategy;

import anet.channel.entity.ConnType;
import anet.channel.entity.Event;
import anet.channel.entity.EventType;
import anet.channel.strategy.StrategyResultParser.Aisles;
import anet.channel.strategy.StrategyResultParser.DnsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

class IDCStrategyList implements IStrategyList, Serializable {
    private static final long serialVersionUID = -7715381846033104033L;
    public final List<String> ips = new ArrayList<String>();
    public final List<RawConnStrategy> strategies = new ArrayList<RawConnStrategy>();

    public IDCStrategyList() {
    }

    public IDCStrategyList(String[] ips, RawConnStrategy... strategies) {
        this.ips.addAll(Arrays.asList(ips));
        // The initial IP order is randomised; IPs set later by update keep the order given in the
        // DNS result.
        Collections.shuffle(this.ips);
        this.strategies.addAll(Arrays.asList(strategies));
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ips).append(' ').append(strategies);
        return sb.toString();
    }

    @Override
    public List<IConnStrategy> getStrategyList() {
        List<IConnStrategy> strategyList = new ArrayList<IConnStrategy>();
        // Builds the cross product on every call, IP-major: ips [a, b] with strategies [s1, s2]
        // yield a-s1, a-s2, b-s1, b-s2, each as a fresh IPConnStrategy.
        for (String ip : ips) {
            for (RawConnStrategy strategy : strategies) {
                strategyList.add(IPConnStrategy.Factory.createIpStrategy(ip, strategy));
            }
        }
        return strategyList;
    }

    @Override
    public void update(final DnsInfo dnsInfo) {
        ips.clear();
        ips.addAll(Arrays.asList(dnsInfo.ips));

        // mark everything for removal; entries still present in dnsInfo are unmarked below
        for (RawConnStrategy rcs : strategies) {
            rcs.isToRemove = true;
        }

        for (int i = 0, len = dnsInfo.aisleses.length; i < len; i++) {
            final Aisles aisles = dnsInfo.aisleses[i];
            int index = StrategyUtils.find(strategies, new StrategyUtils.Predicate<RawConnStrategy>() {

                @Override
                public boolean apply(RawConnStrategy t) {
                    // Matching compares only port and connection type, because these strategies
                    // hold no IP.
                    return t.port == aisles.port && t.connType == ConnType.valueOf(aisles);
                }
            });
            if (index != -1) {
                RawConnStrategy rcs = strategies.get(index);
                rcs.isToRemove = false;
                rcs.resetConnStatus();
            } else {
                RawConnStrategy rcs = RawConnStrategy.Factory.createStrategy(aisles);
                if (rcs != null) {
                    // Null results from the factory are not added.
                    strategies.add(rcs);
                }
            }
        }

        ListIterator<RawConnStrategy> it = strategies.listIterator();
        while (it.hasNext()) {
            if (it.next().isToRemove) {
                it.remove();
            }
        }
    }

    @Override
    public void applyConnEvent(final EventTarget eventTarget, EventType eventType, Event event) {
        int index = StrategyUtils.find(strategies, new StrategyUtils.Predicate<RawConnStrategy>() {

            @Override
            public boolean apply(RawConnStrategy t) {
                // Only port and type are compared, so an event on any IP updates the one strategy
                // that all IPs share.
                return t.port == eventTarget.port && t.connType == eventTarget.connType;
            }
        });
        if (index != -1) {
            RawConnStrategy rcs = strategies.get(index);
            rcs.applyEvent(eventType, event);
            Collections.sort(strategies);
        }
    }

    @Override
    public void resetAllStatus() {
        for (RawConnStrategy rcs : strategies) {
            rcs.resetConnStatus();
        }
    }

    @Override
    public boolean isAllUnavailable() {
        // Starts true, so an empty strategy list counts as all unavailable; the first available
        // strategy ends the scan.
        boolean isAllUnavailable = true;
        for (RawConnStrategy rcs : strategies) {
            if (rcs.isAvailable()) {
                isAllUnavailable = false;
                break;
            }
        }
        return isAllUnavailable;
    }

}
