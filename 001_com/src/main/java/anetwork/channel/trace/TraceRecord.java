/*
 * Serializable snapshot of one request and its response: URL, headers, bodies and status code,
 * plus a host-match flag that defaults to true. toString renders both bodies as UTF-8 text for
 * logging.
 */
package anetwork.channel.trace;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 单次请求网络数据结构，用于网络数据录制功能中
 * @ClassName: TraceRecord
 */
public class TraceRecord implements Serializable {
    private static final long serialVersionUID = -1154392029504559525L;
    public String                url;
    public Map<String, List<String>> requestHeaders;  //request headers
    public byte[]                requestBody;         //request body
    public int                   statusCode;         //response code  http状态码
    public Map<String, List<String>> responseHeaders; //response headers
    public byte[]                responseBody;        //response body
    public boolean               isMatchHost = true; //是否匹配Host； false不匹配时，TraceRecord不会被录制

    @Override
    public String toString() {
        String requestBodyStr = null;
        String responseBodyStr = null;
        // Each body is decoded in its own try block, so a failure leaves only that body null in
        // the output and does not affect the other.
        try{
            if(requestBody != null){
                requestBodyStr = new String(requestBody,"utf-8");
            }
        }catch(Throwable e){}
        try{
            if(responseBody != null){
                responseBodyStr = new String(responseBody,"utf-8");
            }
        }catch(Throwable e){}

        // A missing or undecodable body prints as "null", because StringBuilder.append writes null
        // references that way.
        StringBuilder builder = new StringBuilder("TraceRecord [");
        builder.append(" url=").append(url);
        builder.append(", requestHeaders=").append(requestHeaders);
        builder.append(", requestBody=").append(requestBodyStr);
        builder.append(", statusCode=").append(statusCode);
        builder.append(", responseHeaders=").append(responseHeaders);
        builder.append(", responseBody=").append(responseBodyStr);
        builder.append("]");
        return builder.toString();
    }
}
