/*
 * Robolectric tests of the REST client built by NetworkUtil, run against a local test server
 * started for each test. setUp points NetworkConfig at that server's base URL in the DAILY
 * environment, clears every cookie so no session carries over, and stores a token record that the
 * login call exchanges for a session. Tests that need a session call login first, and their later
 * calls depend on the cookies it leaves behind; the 401 test relies on there being none.
 */
package com.alibaba.dt.util.network;

import android.app.Application;

import com.alibaba.dt.cloudbi.login.api.CloudBiLoginApi;
import com.alibaba.dt.cloudbi.page.biz.api.FavoriteApi;
import com.alibaba.dt.cloudbi.page.biz.api.SiteListApi;
import com.alibaba.dt.cloudbi.page.biz.bo.site.SiteItemBO;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.alibaba.dt.util.network.base.SessionExpiredEvent;
import com.alibaba.dt.util.network.config.NetworkConfig;
import com.alibaba.dt.util.network.exception.NetworkException;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Await;
import standin.Settings;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The REST client against the stand-in server: login cookies, csrf, conversion both ways, 401. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        NetworkConfig.getInstance().setApplicationContext(app, null, EnvEnum.DAILY);
        NetworkConfig.getInstance().setDefaultBaseUrl(Settings.baseUrl());
        // Clearing cookies here is what lets the 401 test run without a session left over from an
        // earlier test.
        NetworkUtil.clearAllCookies();
        // The token tok-u1 for user u1 is put into the server's data before any call is made.
        ObjectNode token = server.data.object("tokens").putObject("tok-u1");
        token.put("userId", "u1");
        token.put("type", "alibaba");
    }

    private void login() throws Exception {
        // Exchanges the token; the server replies with the user id, and the cookies from this
        // response are used by the later calls.
        assertEquals("u1", Await.reply(NetworkUtil.getRestfulApi(CloudBiLoginApi.class).registeriUserAliData("tok-u1")).body());
    }

    @Test
    public void loggedInCallsReachTheServerAndComeBackConverted() throws Exception {
        login();
        SiteListApi api = NetworkUtil.getRestfulApi(SiteListApi.class);
        // The response body arrives converted into SiteItemBO objects, including their nested
        // menus.
        List<SiteItemBO> sites = Await.reply(api.getMobileSiteList()).body();
        assertEquals(4, sites.size());
        assertEquals("Sales Overview", sites.get(0).siteName);
        assertEquals("d1", sites.get(0).menus.get(0).reportId);

        // a changing call carries the csrf header taken from the login's cookie
        assertEquals("s2", Await.reply(api.addSiteToMyCollection("s2")).body());
        List<SiteItemBO> favorites = Await.reply(api.getMyCollectionSiteList()).body();
        assertEquals(1, favorites.size());
        // The site added above comes back in the collection list marked as already collected.
        assertTrue(favorites.get(0).alreadyMark);
        assertEquals(1, Await.reply(api.searchSiteByKeywords("store")).body().size());
    }

    @Test
    public void requestBodiesAreWrittenAsJson() throws Exception {
        login();
        FavoriteApi api = NetworkUtil.getRestfulApi(FavoriteApi.class);
        Await.reply(api.addFavoriteItem("s1", "m1"));
        Await.reply(api.addFavoriteItem("s1", "m2"));
        // The order map gives m2 position 0 and m1 position 1, so after sorting the favourite list
        // starts with m2.
        Map<String, Integer> order = new HashMap<>();
        order.put("s1-m1", 1);
        order.put("s1-m2", 0);
        assertEquals("true", Await.reply(api.sortFavoriteItem("s1", order)).body());
        assertEquals("m2", Await.reply(api.getFavoriteList("s1")).body().get(0).menuId);
    }

    @Test
    public void withoutSessionA401PostsSessionExpired() throws Exception {
        // The subscriber keeps the last SessionExpiredEvent posted on the default bus.
        Expiry subscriber = new Expiry();
        EventBus.getDefault().register(subscriber);
        try {
            Await.reply(NetworkUtil.getRestfulApi(SiteListApi.class).getMobileSiteList());
            // Reached only if the call returned without throwing.
            throw new AssertionError("401 expected");
        } catch (NetworkException e) {
            assertEquals(401, e.code);
            // The event must already have been delivered by the time the exception reaches the
            // test.
            assertNotNull(subscriber.event);
        } finally {
            // Unregistered in finally so the subscriber does not stay on the shared default bus
            // after the test.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static class Expiry {
        /**
         * volatile because the bus may deliver the event on a thread other than the test's.
         */
        volatile SessionExpiredEvent event;

        @Subscribe
        public void on(SessionExpiredEvent e) {
            event = e;
        }
    }
}
