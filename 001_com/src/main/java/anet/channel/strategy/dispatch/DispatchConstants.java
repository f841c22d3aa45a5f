package anet.channel.strategy.dispatch;

/**
 * 调度常量: the dispatch server ("host[:port]", set by the app; no request is sent without one)
 * and the protocol version of the dispatch request.
 */
public class DispatchConstants {

    public static final String VER_CODE = "4.0";
    public static final String PLATFORM = "android";

    private static volatile String amdcServerDomain;

    public static String getAmdcServerDomain() {
        return amdcServerDomain;
    }

    public static void setAmdcServerDomain(String domain) {
        amdcServerDomain = domain;
    }
}
