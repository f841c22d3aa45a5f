/*
 * Collects metrics for one network request, mostly in public string fields that the caller fills
 * in, and reports them through UTAdapter. onSucc and onFail set the result flag. commit builds an
 * argument map from all the fields and ignores every call after the first.
 */
package anet.channel.statist;

import anet.channel.entity.ConnType;
import anet.channel.util.ALog;
import anet.channel.util.UTAdapter;

import java.util.HashMap;
import java.util.Map;

public class RequestStatist {

    private static final String TAG = "RequestStatist";

    /**
     * 协议类型
     */
    public String protocolType;
    /**
     * host.
     */
    private String host;
    /**
     * url.
     */
    private String url;
    /**
     * 是否ssl.
     */
    private String isSSL;

    /**
     * SDK版本.
     */
    public String sdkv;

    /**
     * 是否走代理.
     */
    public boolean isProxy;
    /**
     * 代理类型
     */
    public String proxyType = "";

    /**
     * 走连网方式
     */
    public String isDNS = "0";

    /**
     * 标识连网时间
     */
    public String tcpLinkDate = "0";

    /**
     * request ip.
     */
    private String ip;

    /**
     * request port.
     */
    private int port;

    /**
     * sendBeforeTime
     */
    public String sendBeforeTime;

    /**
     * 第一个到达时间
     */
    public String firstDataTime;

    /**
     * 发送总时间
     */
    public String sendDataTime;

    /**
     * 发送数据大小
     */
    public String sendDataSize;

    /**
     * 服务器从开始处理到返回数据的时间差
     */
    public String serverRT;
    /**
     * 接收到数据时间
     */
    public String recDataTime;
    /**
     * 接收数据大小
     */
    public String recDataSize;
    /**
     * 重试次数
     */
    public String retryTimes;
    /**
     * 是否降级
     */
    public String isDemote = "false";

    /**
     * 单向通信耗时
     */
    public String oneWayTime;

    /**
     * 是否成功
     */
    public String ret = "0";

    private boolean isCommitted = false;

    /**
     * Any exception is swallowed, and fields assigned before it keep their values. A null connType
     * throws at name(), which leaves protocolType, sdkv and isSSL null while host through isProxy
     * are set. A null url throws at startsWith, after protocolType and sdkv are set.
     */
    public RequestStatist(String url, String host, String ip, int port, boolean isProxy, ConnType connType) {
        try {
            this.host = host;
            this.url = url;
            this.ip = ip;
            this.port = port;
            this.isProxy = isProxy;
            this.protocolType = connType.name();

            this.sdkv = "1.1.2";

            this.isSSL = String.valueOf(url.startsWith("https"));
        } catch (Throwable e) {
            /* eat all exceptions */
        }
    }

    public void onSucc() {
        // "1" marks success and "0" failure. ret starts as "0", so a request never marked as
        // succeeded is reported as failed.
        this.ret = "1";
    }

    public void onFail() {
        this.ret = "0";
    }

    public void commit() {
        // Only the first call reports. The flag is set before the work, so a commit that throws is
        // not retried.
        if (isCommitted) {
            return;
        }
        isCommitted = true;
        String page = "Page_Network";
        int eventID = 65111;
        String arg2 = host;
        // oneWayTime is sent as the counter value and also as an entry in the map.
        String counterName = oneWayTime;
        String arg3 = ret;
        // HashMap accepts null values, so fields that were never set are sent as null.
        Map<String, String> arg4 = new HashMap<String, String>();
        try {
            arg4.put("URL", url);
            arg4.put("ip", ip);
            arg4.put("port", String.valueOf(port));
            arg4.put("isSSL", isSSL);
            arg4.put("isProxy", String.valueOf(isProxy));
            arg4.put("proxyType", proxyType);
            arg4.put("isDNS", isDNS);
            arg4.put("protocolType", protocolType);
            arg4.put("tcpLinkDate", tcpLinkDate);
            arg4.put("sdkv", sdkv);

            arg4.put("firstDataTime", firstDataTime);
            arg4.put("sendDataTime", sendDataTime);
            arg4.put("sendDataSize", sendDataSize);
            arg4.put("recDataTime", recDataTime);
            arg4.put("recDataSize", recDataSize);
            arg4.put("serverRT", serverRT);
            arg4.put("sendBeforeTime", sendBeforeTime);
            arg4.put("retryTimes", retryTimes);
            arg4.put("isDemote", isDemote);
            arg4.put("oneWayTime", oneWayTime);

            String info = "[commit]" + UTAdapter.getCommitInfo(eventID, arg2, counterName, arg3, arg4.toString());
            ALog.d(info, null);
            UTAdapter.commit(page, eventID, arg2, counterName, arg3, arg4);

        } catch (Exception e) {
            // The same summary is built again for the error log.
            String info = "[commit]" + UTAdapter.getCommitInfo(eventID, arg2, counterName, arg3, arg4.toString());
            ALog.e(info, "exception", e.toString());
        }
    }
}
