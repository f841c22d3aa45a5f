/*
 * Keeps one IPConnStrategy per combination of ip, port and connection type taken from DNS results,
 * and reorders the list after connection events. update marks every entry, then unmarks or creates
 * an entry for each ip/aisles pair, then drops the entries that are still marked; applyConnEvent
 * applies an event to the matching entry and re-sorts the list.
 */
package anet.channel.strategy;

import anet.channel.entity.ConnType;
import anet.channel.entity.Event;
import anet.channel.entity.EventType;
import anet.channel.strategy.StrategyResultParser.Aisles;
import anet.channel.strategy.StrategyResultParser.DnsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

class CDNStrategyList implements IStrategyList, Serializable {

    private static final long serialVersionUID = 4685345091809599995L;
    private List<IPConnStrategy> strategyList = new ArrayList<IPConnStrategy>();

    public CDNStrategyList() {
    }

    public String toString() {
        return strategyList.toString();
    }

    @Override
    public List<IConnStrategy> getStrategyList() {
        // Returns a new list, so adding or removing on the result leaves the internal list
        // unchanged; the strategy objects themselves are shared.
        return new ArrayList<IConnStrategy>(strategyList);
    }

    @Override
    public void update(final DnsInfo dnsInfo) {
        // mark everything for removal; entries still present in dnsInfo are unmarked below
        for (IPConnStrategy pcs : strategyList) {
            pcs.isToRemove = true;
        }

        // Every ip is paired with every aisles entry, so 2 ips and 3 aisles give 6 lookups; a pair
        // already added earlier in this loop is found again rather than added twice.
        for (int i = 0; i < dnsInfo.ips.length; i++) {
            for (int j = 0; j < dnsInfo.aisleses.length; j++) {
                final String ip = dnsInfo.ips[i];
                final Aisles aisles = dnsInfo.aisleses[j];
                int index = StrategyUtils.find(strategyList, new StrategyUtils.Predicate<IPConnStrategy>() {

                    @Override
                    public boolean apply(IPConnStrategy t) {
                        return t.getPort() == aisles.port && t.getConnType() == ConnType.valueOf(aisles) && t.getIp().equals(ip);
                    }
                });
                if (index != -1) {
                    IPConnStrategy pcs = strategyList.get(index);
                    pcs.isToRemove = false;
                    // A retained entry starts the new result with its connection status cleared.
                    pcs.resetConnStatus();
                } else {
                    IPConnStrategy pcs = IPConnStrategy.Factory.createIpStrategy(ip, aisles);
                    // The factory may return null, in which case this pair gets no entry.
                    if (pcs != null) {
                        strategyList.add(pcs);
                    }
                }
            }
        }
        // Removal goes through the iterator so the list can shrink while it is being walked.
        ListIterator<IPConnStrategy> it = strategyList.listIterator();
        while (it.hasNext()) {
            if (it.next().isToRemove) {
                it.remove();
            }
        }
    }

    @Override
    public void applyConnEvent(final EventTarget eventTarget, EventType eventType, Event event) {
        int index = StrategyUtils.find(strategyList, new StrategyUtils.Predicate<IPConnStrategy>() {

            @Override
            public boolean apply(IPConnStrategy t) {
                return t.getPort() == eventTarget.port && t.getConnType() == eventTarget.connType && t.getIp().equals(eventTarget.ip);
            }
        });
        if (index != -1) {
            IPConnStrategy pcs = strategyList.get(index);
            pcs.applyEvent(eventType, event);
            // Re-sorts using the entries' own ordering, so the order of later getStrategyList
            // copies follows the updated state.
            Collections.sort(strategyList);
        }
    }

    @Override
    public void resetAllStatus() {
        for (IPConnStrategy pcs : strategyList) {
            pcs.resetConnStatus();
        }
    }

    @Override
    public boolean isAllUnavailable() {
        // Always false for this list, whatever state its entries are in.
        return false;
    }

}
