package com.taobao.orange;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Await;
import standin.ServedApp;
import standin.Settings;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J26: the app's start fetches the remote config, which points it at the stand-in server; a later index update reaches the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class OrangeConfigTest {

    @Test
    public void startFetchesConfigsAndUpdatesReachListeners() throws Exception {
        Await.until(() -> OrangeConfig.getInstance().getConfig("yunbi-common-config", "urlAlibaba", null) != null);
        assertEquals(Settings.baseUrl(), OrangeConfig.getInstance().getConfig("yunbi-common-config", "urlAlibaba", null));

        final List<String> updates = new CopyOnWriteArrayList<>();
        OrangeConfig.getInstance().registerListener(new String[]{"yunbi-common-config"}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean isFromCache) {
                updates.add(namespace + ":" + isFromCache + ":" + OrangeConfig.getInstance().getConfig(namespace, "urlHelp", null));
            }
        });
        ObjectNode ns = (ObjectNode) StandInServer.start().data.object("orange").get("yunbi-common-config");
        ns.put("version", "2");
        ((ObjectNode) ns.get("content")).put("urlHelp", "${baseUrl}/help/v2");
        OrangeConfig.getInstance().enterForeground();
        // the start's own load may still be telling its listeners
        Await.until(() -> updates.contains("yunbi-common-config:false:" + Settings.baseUrl() + "/help/v2"));
        assertEquals("default", OrangeConfig.getInstance().getConfig("yunbi-common-config", "missing", "default"));

        // the config center outlives this test: it gets the file's help page back
        ns.put("version", "3");
        ((ObjectNode) ns.get("content")).put("urlHelp", "${baseUrl}/help/phone");
        final int heard = updates.size();
        OrangeConfig.getInstance().enterForeground();
        Await.until(() -> updates.size() > heard);
    }
}
