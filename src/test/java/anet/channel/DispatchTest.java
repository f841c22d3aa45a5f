package anet.channel;

import android.app.Application;
import android.content.Context;

import anet.channel.entity.ConnType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.dispatch.DispatchConstants;

import anetwork.channel.NetTestSupport;
import anetwork.channel.http.NetworkSdkSetting;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import standin.Data;
import standin.Settings;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatchTest {

    /**
     * This host name appears only in the test's server data.
     */
    private static final String HOST = "dispatch.standin.test";

    @Test
    public void dispatchUpdateChangesTheStrategyList() throws Exception {
        // Setup order: context, SDK init, app key, then a dispatch domain pointing at the local
        // port.
        Context context = NetTestSupport.wifiAndServer();
        NetworkSdkSetting.init(context);
        GlobalAppRuntimeInfo.setAppKey(Settings.get("securityguard.appkey.0"));
        DispatchConstants.setAmdcServerDomain("127.0.0.1:" + Settings.port());
        setStrategy("127.0.0.2", "http");

        // The list is empty right after setup. The entry arrives later, so waitFor polls with a
        // 10000 limit.
        assertTrue(StrategyCenter.getInstance().getConnStrategyListByHost(HOST).isEmpty());
        assertTrue(NetTestSupport.waitFor(strategyOf("127.0.0.2"), 10000));
        assertSame(ConnType.HTTP, StrategyCenter.getInstance().getConnStrategyListByHost(HOST).get(0).getConnType());

        setStrategy("127.0.0.3", "spdy");
        // The list already holds the first entry, so a refresh is asked for explicitly.
        StrategyCenter.getInstance().forceRefreshStrategy(HOST);
        assertTrue(NetTestSupport.waitFor(strategyOf("127.0.0.3"), 10000));
        List<IConnStrategy> list = StrategyCenter.getInstance().getConnStrategyListByHost(HOST);
        assertEquals(1, list.size());
        assertSame(ConnType.SPDY, list.get(0).getConnType());
        // The entry's aisle port is 0, yet the stored strategy is expected to carry
        // Settings.port().
        assertEquals(Settings.port(), list.get(0).getPort());
    }

    /**
     * The edit is made under the lock of the data object the server exposes. putObject replaces
     * any earlier HOST entry, so the second call overwrites the first.
     */
    private static void setStrategy(String ip, String protocol) throws Exception {
        Data data = StandInServer.start().data;
        synchronized (data) {
            ObjectNode host = data.root.with("amdc").putObject(HOST);
            host.putArray("ips").add(ip);
            host.putArray("aisles").addObject().put("protocol", protocol).put("port", 0);
        }
    }

    /**
     * True once the first strategy for HOST has the given IP.
     */
    private static Callable<Boolean> strategyOf(final String ip) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<IConnStrategy> list = StrategyCenter.getInstance().getConnStrategyListByHost(HOST);
                return !list.isEmpty() && ip.equals(list.get(0).getIp());
            }
        };
    }
}
