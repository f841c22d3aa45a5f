/*
 * Holds one request's outcome: status code, response headers, body bytes, and retry and redirect
 * flags.
 */
package anetwork.channel.entity;

import java.util.List;
import java.util.Map;

/**
 * 请求结果
 */
public class Result {
    public int httpCode;
    public Map<String, List<String>> header;
    //应答的正文
    public byte[] out;

    public boolean needRetry;

    public boolean forceRetry;

    public boolean needRedirect;

}
