/*
 * Defines a strategy list fed by DNS results: update replaces its contents, connection events
 * adjust per-entry state, and getStrategyList returns the current candidates.
 */
package anet.channel.strategy;

import anet.channel.entity.Event;
import anet.channel.entity.EventType;

import java.util.List;

public interface IStrategyList {

    List<IConnStrategy> getStrategyList();

    void update(StrategyResultParser.DnsInfo dnsInfo);

    void applyConnEvent(EventTarget eventTarget, EventType eventType, Event event);

    void resetAllStatus();

    /**
     * 判断当前 strategy 列表是否全部不可用，注意与 usable 区别
     */
    boolean isAllUnavailable();

}
