/*
 * Resolves a host through the system resolver and turns the address into a connection strategy.
 * For an uncached host, afterCall starts a background lookup and blocks up to one second on
 * lookupLock; the lookup notifies that lock when it ends. afterCall then returns the cached
 * strategy, if there is one. Entries are never removed here, so later calls for a cached host skip
 * the lookup.
 */
package anet.channel.plugin;

import android.os.AsyncTask;

import anet.channel.entity.ConnType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.strategy.RawConnStrategy;
import anet.channel.strategy.StrategyUtils;
import anet.channel.util.ALog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalDnsPlugin extends BasePlugin {
    static final Pattern SIMPLE_IP_PATTERN = Pattern.compile("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}");
    /**
     * Marks hosts whose address did not look like dotted IPv4, so they are cached as failures and
     * not looked up again.
     */
    private static final IPConnStrategy NO_RESULT = IPConnStrategy.Factory.createDftAccsStrategy("");
    private final Map<String, IPConnStrategy> localStrategyMap;
    private final Object lookupLock;

    public LocalDnsPlugin() {
        localStrategyMap = new ConcurrentHashMap<>();
        lookupLock = new Object();
    }

    public List afterCall(String host) {
        if (ALog.isPrintLog(1)) {
            ALog.d("try resolve ip with local dns", null);
        }

        // Stays empty when the lookup failed, timed out or produced NO_RESULT.
        List<IConnStrategy> ret = Collections.emptyList();
        if (!localStrategyMap.containsKey(host)) {
            try {
                startLocalDnsLookup(host);
                synchronized (lookupLock) {
                    // Any lookup's notifyAll wakes every waiter. A lookup still running after one
                    // second keeps going and may fill the map for a later call.
                    lookupLock.wait(1000);
                }
            } catch (InterruptedException ignored) {
            }
        }

        IPConnStrategy strategy = localStrategyMap.get(host);
        if (strategy != null && strategy != NO_RESULT) {
            ret = new ArrayList<>();
            ret.add(strategy);
        }

        return ret;
    }

    private void startLocalDnsLookup(final String host) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    InetAddress inetAddress = InetAddress.getByName(host);
                    String ip = inetAddress.getHostAddress();
                    if (isIPAddress(ip)) {
                        if (StrategyUtils.isACCSHost(host)) {
                            localStrategyMap.put(host, IPConnStrategy.Factory.createDftAccsStrategy(ip));
                        } else {
                            // Non-ACCS hosts get a plain HTTP strategy on port 80.
                            localStrategyMap.put(host, IPConnStrategy.Factory.createIpStrategy(ip, RawConnStrategy.Factory.createDftStrategy(80, ConnType.HTTP)));
                        }

                        if (ALog.isPrintLog(1)) {
                            ALog.d("resolve ip by local dns", null, "host", host, "ip", ip);
                        }
                    } else {
                        localStrategyMap.put(host, NO_RESULT);
                    }
                } catch (Exception e) {
                    // A failed lookup stores nothing, so the next afterCall for this host tries
                    // again.
                    if (ALog.isPrintLog(1)) {
                        ALog.d("resolve ip by local dns failed", null, "host", host);
                    }
                } finally {
                    synchronized (lookupLock) {
                        lookupLock.notifyAll();
                    }
                }
                return null;
            }
        }.execute();
    }

    public static boolean isIPAddress(String ip) {
        if (ip == null) {
            return false;
        } else {
            // matches needs the whole string to fit the pattern, so IPv6 text fails, while octets
            // up to 999 pass.
            Matcher matcher = SIMPLE_IP_PATTERN.matcher(ip);
            return matcher.matches();
        }
    }
}
