package anetwork.channel;

import anet.channel.entity.ConnType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.StrategyCenter;

import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.monitor.MonitorDelegate;
import anetwork.channel.monitor.speed.NetworkSpeed;
import anetwork.channel.policy.SpdyErrorCache;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.taobao.orange.OrangeConfig;

import org.android.spdy.TnetStatusCode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Collections;

import standin.Data;
import standin.ServedApp;
import standin.Settings;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J28, J29 from the app's start: the network SDK set up by its first network, under its own callers (remote config, mtop, speed meter). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class NetworkFromStartTest {

    @After
    public void tearDown() throws Exception {
        StandInServer.start().data.root.set("orange", new Data().root.get("orange"));
    }

    @Test
    public void appRequestsReachTheServerOverHttpAfterSpdyFails() throws Exception {
        // the app's first network (the remote config's) set the network SDK up
        assertNotNull(NetworkSdkSetting.context);
        // on joining a Wi-Fi network the speed meter probes the stand-in server; the dispatch server gave it SPDY and HTTP strategies
        NetTestSupport.wifiAndServer();
        assertTrue(NetTestSupport.waitFor(() -> MonitorDelegate.getInstance().getNetworkSpeed() == NetworkSpeed.Fast.getCode(), 10000));
        assertTrue(NetTestSupport.waitFor(() -> {
            for (IConnStrategy s : StrategyCenter.getInstance().getConnStrategyListByHost("127.0.0.1")) {
                if (s.getConnType() == ConnType.SPDY) {
                    return true;
                }
            }
            return false;
        }, 10000));

        // a config update: the index through mtop (CacheNetwork), the namespace from the CDN
        ObjectNode ns = (ObjectNode) StandInServer.start().data.object("orange").get("yunbi-common-config");
        ns.put("version", "3");
        ((ObjectNode) ns.get("content")).put("urlHelp", "${baseUrl}/help/v3");
        OrangeConfig.getInstance().enterForeground();
        assertTrue(NetTestSupport.waitFor(() -> (Settings.baseUrl() + "/help/v3").equals(
                OrangeConfig.getInstance().getConfig("yunbi-common-config", "urlHelp", null)), 10000));
        assertEquals(Collections.singletonList(TnetStatusCode.NO_NATIVE_LIBRARY), SpdyErrorCache.getErrorList("127.0.0.1"));
        assertTrue(DegradeHelper.isHostDegraded(new URL(Settings.baseUrl())));
    }
}
