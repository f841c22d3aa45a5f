/*
 * Sends real requests to StandInServer on 127.0.0.1. DegradableNetwork is given a strategy list
 * with SPDY before HTTP, and HttpNetwork is used for redirects, PUT bodies and cookies. Tests that
 * need their own responses add a Route to the running server; each route returns a Reply for its
 * method and path and null for any other request. Every test first calls
 * NetTestSupport.wifiAndServer, so the SDK sees a connected network.
 */
package anetwork.channel;

import android.app.Application;
import android.content.Context;

import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.StrategyResultParser;

import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;
import anetwork.channel.policy.SpdyErrorCache;

import org.android.spdy.TnetStatusCode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import standin.Reply;
import standin.Request;
import standin.Route;
import standin.Settings;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRequestTest {

    private static final String BODY_URL = "/d?host=api.standin.test";

    @Test
    public void requestDegradesFromFailingSpdySessionToHttp() throws Exception {
        Context context = NetTestSupport.wifiAndServer();
        // Resets the degrade switch, the degraded hosts and the cached SPDY errors, so the
        // one-element error list and the degraded host checked below come from this request alone.
        DegradeHelper.setSpdyDegradeSwitch(false);
        DegradeHelper.clearAll();
        SpdyErrorCache.clearError("127.0.0.1");
        StrategyCenter.getInstance().update(StrategyResultParser.parse("{\"dns\":[{\"host\":\"127.0.0.1\",\"ips\":[\"127.0.0.1\"],"
                + "\"aisles\":[{\"protocol\":\"spdy\",\"port\":" + Settings.port() + "},{\"protocol\":\"http\",\"port\":"
                + Settings.port() + "}]}]}"));

        Response response = new DegradableNetwork(context).syncSend(new RequestImpl(Settings.baseUrl() + BODY_URL), null);

        assertEquals(200, response.getStatusCode());
        assertTrue(new String(response.getBytedata(), "UTF-8").contains("\"ip\":\"127.0.0.1\""));
        assertEquals(Collections.singletonList(TnetStatusCode.NO_NATIVE_LIBRARY), SpdyErrorCache.getErrorList("127.0.0.1"));
        // Besides the cached error, the failure marks the base URL's host as degraded.
        assertTrue(DegradeHelper.isHostDegraded(new URL(Settings.baseUrl())));
    }

    @Test
    public void redirectsAreFollowedOnlyWhenAsked() throws Exception {
        Context context = NetTestSupport.wifiAndServer();
        StandInServer.start().add(new Route() {
            @Override
            public Reply handle(Request request) {
                return request.matches("GET", "/test/moved") ? Reply.text(302, "moved").header("Location", BODY_URL) : null;
            }
        });

        // By default the 302 is followed to BODY_URL, so the reply is that page's 200; with
        // setFollowRedirects(false), the 302 and its "moved" body come back unchanged.
        Response followed = new HttpNetwork(context).syncSend(new RequestImpl(Settings.baseUrl() + "/test/moved"), null);
        RequestImpl notFollowing = new RequestImpl(Settings.baseUrl() + "/test/moved");
        notFollowing.setFollowRedirects(false);
        Response stopped = new HttpNetwork(context).syncSend(notFollowing, null);

        assertEquals(200, followed.getStatusCode());
        assertTrue(new String(followed.getBytedata(), "UTF-8").contains("api.standin.test"));
        assertEquals(302, stopped.getStatusCode());
        assertEquals("moved", new String(stopped.getBytedata(), "UTF-8"));
    }

    @Test
    public void putRequestIsSentAsPutWithItsBody() throws Exception {
        Context context = NetTestSupport.wifiAndServer();
        StandInServer.start().add(new Route() {
            @Override
            public Reply handle(Request request) {
                // The route echoes the request body, so a reply of "put name=new" shows that both
                // the method and the body arrived.
                return request.matches("PUT", "/test/put") ? Reply.text(200, "put " + request.bodyText()) : null;
            }
        });
        RequestImpl put = new RequestImpl(Settings.baseUrl() + "/test/put");
        put.setMethod("PUT");
        // Single-shot body: the first read copies the 8 bytes of name=new into the buffer and sets
        // done, after which isCompleted returns true.
        put.setBodyHandler(new IBodyHandler() {
            private boolean done;

            @Override
            public boolean isCompleted() {
                return done;
            }

            @Override
            public int read(byte[] buffer) {
                byte[] body = "name=new".getBytes();
                System.arraycopy(body, 0, buffer, 0, body.length);
                done = true;
                return body.length;
            }
        });

        Response response = new HttpNetwork(context).syncSend(put, null);

        assertEquals(200, response.getStatusCode());
        assertEquals("put name=new", new String(response.getBytedata(), "UTF-8"));
    }

    @Test
    public void everyCookieOfEarlierRepliesIsSentBack() throws Exception {
        Context context = NetTestSupport.wifiAndServer();
        StandInServer.start().add(new Route() {
            @Override
            public Reply handle(Request request) {
                if (request.matches("GET", "/test/cookies")) {
                    // Two Set-Cookie headers in one reply; the echo route returns the Cookie
                    // header it received, or the text "null" when there is none.
                    return Reply.text(200, "set").header("Set-Cookie", "first=1").header("Set-Cookie", "second=2");
                }
                return request.matches("GET", "/test/echo-cookie") ? Reply.text(200, String.valueOf(request.header("Cookie"))) : null;
            }
        });

        new HttpNetwork(context).syncSend(new RequestImpl(Settings.baseUrl() + "/test/cookies"), null);
        Response echo = new HttpNetwork(context).syncSend(new RequestImpl(Settings.baseUrl() + "/test/echo-cookie"), null);

        // Compared as sets after splitting on "; ", so the order in which the two cookies were
        // joined does not matter.
        assertEquals(new TreeSet<>(Arrays.asList("first=1", "second=2")),
                new TreeSet<>(Arrays.asList(new String(echo.getBytedata(), "UTF-8").split("; "))));
    }
}
