/*
 * Base for monitor records that report themselves through commit; checkString maps null to "none",
 * so values passed through it are never null.
 */
package anet.channel.appmonitor;

public abstract class BaseMonitor {
    public abstract void commit();

    public String checkString(String value) {
        return value == null ? "none" : value;
    }

    public static final String NET_STATS_MODULE = "networkPrefer";
    public static final String ALARM_POLICY = "policy";
}
