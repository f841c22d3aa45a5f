/*
 * Collects the dimensions and the timing and size measures of one network request and reports them
 * once to AppMonitor under the "network" point of the "networkPrefer" module. The constructor
 * records host, ip, port, the proxy flag, the protocol name, an SSL flag taken from the URL scheme
 * and the current network type. Callers then fill the public fields, and commit sends them all.
 * register declares the thirteen dimensions and ten measures that commit fills under the same
 * names.
 */
package anet.channel.appmonitor;

import anet.channel.entity.ConnType;
import anet.channel.util.ALog;
import anet.channel.util.NetworkStatusHelper;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求相关监控
 */
public class RequestMonitor extends BaseMonitor {
    private static final String NET_STATS_MONITOR_POINT = "network";

    /**
     * Set by the first commit so that later calls return at once.
     */
    private boolean isCommitted;
    private boolean isUTCommitted;

    private String   host;
    private String   ip;
    private int port;
    public boolean isProxy;
    public String proxyType = "none";

    /**
     * All dimension values are sent as strings; these defaults ("0", "false", "none") are what
     * commit sends when a caller never sets the field.
     */
    public String isDNS = "0";
    private String isSSL;
    public String protocolType;
    public String retryTimes;
    public String isDemote = "false";
    public String isCreateConn = "false";
    public String netType = "none";
    public long firstDataTime = 0;
    public long sendDataTime = 0;
    public long sendDataSize = 0;
    public long recDataTime = 0;
    public long recDataSize = 0;
    public long serverRT = 0;
    public long sendBeforeTime = 0;
    public long oneWayTime = 0;
    public long tcpLinkDate = 0;
    public long waitingTime = 0;

    public RequestMonitor(String url, String host, String ip, int port, boolean isProxy, ConnType connType) {
        super();
        this.isCommitted = false;
        this.isUTCommitted = false;
        // Any error, such as a null url or connType, is printed and swallowed. If connType.name()
        // throws, for example, protocolType and isSSL stay null (sent as "none") and netType stays
        // "none", while host, ip, port and isProxy are already set.
        try {
            this.host = host;
            this.ip = ip;
            this.port = port;
            this.isProxy = isProxy;
            this.protocolType = connType.name();
            // "1" for any URL that starts with "https", and "0" for any other.
            this.isSSL = url.startsWith("https") ? "1" : "0";
            netType = NetworkStatusHelper.getStatus().getType();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void onSucc() {
    }

    public void onFail() {
    }

    public static void register() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("host");
        dimensionSet.addDimension("ip");
        dimensionSet.addDimension("port");
        dimensionSet.addDimension("isSSL");
        dimensionSet.addDimension("isProxy");
        dimensionSet.addDimension("proxyType");
        dimensionSet.addDimension("isDNS");
        dimensionSet.addDimension("protocolType");
        dimensionSet.addDimension("retryTimes");
        dimensionSet.addDimension("isDemote");
        dimensionSet.addDimension("isCreateConn");
        dimensionSet.addDimension("netType");
        dimensionSet.addDimension("bizId");

        MeasureSet measureSet = MeasureSet.create();

        measureSet.addMeasure("firstDataTime");
        measureSet.addMeasure("sendDataTime");
        measureSet.addMeasure("sendDataSize");
        measureSet.addMeasure("recDataTime");
        measureSet.addMeasure("recDataSize");
        measureSet.addMeasure("serverRT");
        measureSet.addMeasure("sendBeforeTime");

        // oneWayTime is the only measure declared with explicit numeric arguments instead of by
        // name alone.
        measureSet.addMeasure(new Measure("oneWayTime", 0.0D, 0.0D, 60000.0D));

        measureSet.addMeasure("tcpLinkDate");
        measureSet.addMeasure("waitingTime");
        AppMonitor.register(NET_STATS_MODULE, NET_STATS_MONITOR_POINT, measureSet, dimensionSet);
    }

    @Override
    public void commit() {
        // One report per instance: the flag is set before the try, so a commit that fails inside
        // it is not retried.
        if (isCommitted) {
            return;
        }
        isCommitted = true;
        try {
            DimensionValueSet dimension = DimensionValueSet.create();
            Map<String, String> map = new HashMap<String, String>();
            map.put("host", checkString(host));
            map.put("ip", checkString(ip));
            map.put("port", String.valueOf(port));
            map.put("isSSL", checkString(isSSL));
            map.put("isProxy", String.valueOf(isProxy));
            map.put("proxyType", checkString(proxyType));
            map.put("isDNS", checkString(isDNS));
            map.put("protocolType", checkString(protocolType));
            map.put("retryTimes", checkString(retryTimes));
            map.put("isDemote", checkString(isDemote));
            map.put("isCreateConn", checkString(isCreateConn));
            map.put("netType", checkString(netType));
            // bizId is always sent as "0", whatever the request.
            map.put("bizId", "0");
            dimension.setMap(map);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("firstDataTime", firstDataTime);
            measureValueSet.setValue("sendDataTime", sendDataTime);
            measureValueSet.setValue("sendDataSize", sendDataSize);
            measureValueSet.setValue("recDataTime", recDataTime);
            measureValueSet.setValue("recDataSize", recDataSize);
            measureValueSet.setValue("serverRT", serverRT);
            measureValueSet.setValue("sendBeforeTime", sendBeforeTime);
            measureValueSet.setValue("oneWayTime", oneWayTime);
            measureValueSet.setValue("tcpLinkDate", tcpLinkDate);
            measureValueSet.setValue("waitingTime", waitingTime);

            AppMonitor.Stat.commit(NET_STATS_MODULE, NET_STATS_MONITOR_POINT, dimension, measureValueSet);
            // The readable dump is built only when ALog.isPrintLog(1) is true, which avoids the
            // string concatenation otherwise.
            if (ALog.isPrintLog(1)) {
                String f0 = "firstDataTime," + firstDataTime;
                String f1 = ",sendDataTime," + sendDataTime;
                String f2 = ",sendDataSize," + sendDataSize;
                String f3 = ",recDataTime," + recDataTime;
                String f4 = ",recDataSize," + recDataSize;
                String f5 = ",serverRT," + serverRT;
                String f6 = ",sendBeforeTime," + sendBeforeTime;
                String f7 = ",oneWayTime," + oneWayTime;
                String f8 = ",tcpLinkDate," + tcpLinkDate;
                String f9 = ",waitingTime," + waitingTime;
                ALog.d("network Appmonitor Dimensions:" + map.toString() + " Measures:" + (f0 + f1 + f2 + f3 + f4 + f5 + f6 + f7 + f8 + f9), null);
            }
        } catch (Throwable e) {
            // Errors are logged at debug level and not rethrown, so commit does not throw to its
            // caller.
            ALog.d(e.toString(), null);
        }
    }
}
