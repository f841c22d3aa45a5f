/*
 * Runs one call of the remote config's index API through Mtop to a handler registered on the
 * StandInServer and checks what it reads back. The handler's answer depends on the request's data
 * and query, so both directions are checked. Taking over the API replaces the server's own route,
 * which tearDown puts back by creating an OrangeRoute over the server data.
 */
package mtopsdk;

import android.app.Application;
import android.content.Context;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.request.IndexRequest;

import anetwork.channel.NetTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mtopsdk.mtop.intf.Mtop;
import standin.MtopGatewayRoute;
import standin.OrangeRoute;
import standin.Request;
import standin.Settings;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtopGatewayTest {

    /** The remote config's index API, taken over here, goes back to the stand-in server's remote config. */
    @After
    public void tearDown() throws Exception {
        new OrangeRoute(StandInServer.start().data);
    }

    private static final String API = "orange.querydata.queryMergedIndex";

    @Test
    public void mtopCallReachesTheRegisteredHandlerAndBack() throws Exception {
        Context context = NetTestSupport.wifiAndServer();
        Mtop.instance(context);
        MtopGatewayRoute.register(API, new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode data) {
                int version = Integer.parseInt(data.path("clientAppIndexVersion").asText());
                // Answers with the sent index version plus one and echoes the appKey query
                // parameter as cdn; IndexRequest("7", "3") thus reads back "8".
                return "{\"appIndexVersion\":\"" + (version + 1) + "\",\"cdn\":\"" + request.query.get("appKey") + "\"}";
            }
        });

        IndexDO index = new IndexRequest("7", "3").syncRequest();

        assertEquals("8", index.appIndexVersion);
        // The query's appKey is the security guard's app key at index 0.
        assertEquals(Settings.get("securityguard.appkey.0"), index.cdn);
    }
}
