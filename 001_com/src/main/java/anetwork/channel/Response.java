package anetwork.channel;

import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;

/**
 * 网络响应: the HTTP status (or a negative error code, see NetworkErrorConstant), headers, body
 * and the statistics of the request.
 */
public interface Response {

    int getStatusCode();

    byte[] getBytedata();

    Map<String, List<String>> getConnHeadFields();

    String getDesc();

    StatisticData getStatisticData();
}
