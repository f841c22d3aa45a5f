/*
 * Immutable record of how a request ended: the code and the statistics are fixed at construction.
 */
package anetwork.channel.aidl;

import anetwork.channel.NetworkErrorConstant;
import anetwork.channel.statist.StatisticData;

/**
 * 请求结束事件: the final status (HTTP code, or a negative NetworkErrorConstant code) and the
 * request's statistics.
 */
public class DefaultFinishEvent {

    private final int httpCode;
    private final StatisticData statisticData;

    public DefaultFinishEvent(int httpCode, StatisticData statisticData) {
        this.httpCode = httpCode;
        this.statisticData = statisticData;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public StatisticData getStatisticData() {
        return statisticData;
    }

    /**
     * The text is looked up from the code through NetworkErrorConstant on each call and is not
     * stored.
     */
    public String getDesc() {
        return NetworkErrorConstant.getErrMsg(httpCode);
    }

    @Override
    public String toString() {
        // Prints only the code and its description; the statistics are left out.
        return "DefaultFinishEvent[code=" + httpCode + ", desc=" + getDesc() + "]";
    }
}
