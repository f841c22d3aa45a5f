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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Collections;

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

    @Test
    public void appRequestsReachTheServerOverHttpAfterSpdyFails() throws Exception {
        // the app's first network (the remote config's) set the network SDK up
        assertNotNull(NetworkSdkSetting.context);
        // on joining a Wi-Fi network the speed meter probes the stand-in server; the dispatch
        // server gave it SPDY and HTTP strategies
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
        updateHelpPage("3", "/help/v3");
        assertEquals(Collections.singletonList(TnetStatusCode.NO_NATIVE_LIBRARY), SpdyErrorCache.getErrorList("127.0.0.1"));
        assertTrue(DegradeHelper.isHostDegraded(new URL(Settings.baseUrl())));
        // the config center outlives this test: it gets the file's help page back
        updateHelpPage("4", "/help/phone");
    }

    /** Changes the help page of the remote config on the server; the app's next check loads it. */
    private static void updateHelpPage(String version, String path) throws Exception {
        ObjectNode ns = (ObjectNode) StandInServer.start().data.object("orange").get("yunbi-common-config");
        ns.put("version", version);
        ((ObjectNode) ns.get("content")).put("urlHelp", "${baseUrl}" + path);
        OrangeConfig.getInstance().enterForeground();
        assertTrue(NetTestSupport.waitFor(() -> (Settings.baseUrl() + path).equals(
                OrangeConfig.getInstance().getConfig("yunbi-common-config", "urlHelp", null)), 10000));
    }
}
