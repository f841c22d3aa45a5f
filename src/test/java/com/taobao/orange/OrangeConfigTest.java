package com.taobao.orange;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Await;
import standin.Settings;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J26: configs fetched at init and on a later index update reach the listeners; the stand-in server's URL comes from them. */
@RunWith(RobolectricTestRunner.class)
public class OrangeConfigTest {

    @Test
    public void fetchedAndUpdatedConfigsReachListeners() throws Exception {
        StandInServer server = StandInServer.start();
        final List<String> updates = new CopyOnWriteArrayList<>();
        OrangeConfig.getInstance().init(RuntimeEnvironment.getApplication());
        OrangeConfig.getInstance().registerListener(new String[]{"yunbi-common-config"}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean isFromCache) {
                updates.add(namespace + ":" + isFromCache + ":" + OrangeConfig.getInstance().getConfig(namespace, "urlHelp", null));
            }
        });
        Await.until(() -> !updates.isEmpty());
        assertEquals(Settings.baseUrl(), OrangeConfig.getInstance().getConfig("yunbi-common-config", "urlAlibaba", null));
        assertEquals("yunbi-common-config:false:" + Settings.baseUrl() + "/help/phone", updates.get(0));

        ObjectNode ns = (ObjectNode) server.data.object("orange").get("yunbi-common-config");
        ns.put("version", "2");
        ((ObjectNode) ns.get("content")).put("urlHelp", "${baseUrl}/help/v2");
        OrangeConfig.getInstance().enterForeground();
        Await.until(() -> updates.size() == 2);
        assertTrue(updates.get(1), updates.get(1).endsWith("/help/v2"));
        assertEquals("default", OrangeConfig.getInstance().getConfig("yunbi-common-config", "missing", "default"));
    }
}
