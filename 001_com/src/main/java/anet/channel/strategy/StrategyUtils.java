package anet.channel.strategy;

import java.util.List;

/**
 * 策略工具类
 */
public class StrategyUtils {

    private static volatile String accsCenterHost;

    public interface Predicate<T> {
        boolean apply(T t);
    }

    /** index of the first element the predicate accepts, -1 when none */
    public static <T> int find(List<T> list, Predicate<T> predicate) {
        if (list == null || predicate == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (predicate.apply(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** the ACCS center host that the app's push connection uses; null until set */
    public static String getACCSCenterHost() {
        return accsCenterHost;
    }

    public static void setACCSCenterHost(String host) {
        accsCenterHost = host;
    }

    public static boolean isACCSHost(String host) {
        return host != null && host.equalsIgnoreCase(accsCenterHost);
    }

    /** the host without a ":port" suffix */
    public static String splitHost(String host) {
        if (host == null) {
            return null;
        }
        int colon = host.lastIndexOf(':');
        return colon > 0 && host.indexOf(':') == colon ? host.substring(0, colon) : host;
    }
}
