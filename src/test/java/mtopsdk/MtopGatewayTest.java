package mtopsdk;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.taobao.orange.model.IndexInputDO;

import anetwork.channel.NetTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import standin.MtopGatewayRoute;
import standin.Request;
import standin.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtopGatewayTest {

    private static final String API = "orange.querydata.queryMergedIndex";

    @Test
    public void mtopCallReachesTheRegisteredHandlerAndBack() throws Exception {
        Context context = NetTestSupport.wifiAndServer();
        MtopGatewayRoute.register(API, new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode data) {
                return "index " + data.path("clientAppIndexVersion").asText() + " for " + request.query.get("appKey");
            }
        });
        IndexInputDO input = new IndexInputDO();
        input.clientAppIndexVersion = "7";

        MtopResponse response = Mtop.instance(context).build(input, null).reqMethod(MethodEnum.GET).syncRequest();

        assertTrue(response.getRetMsg(), response.isApiSuccess());
        assertEquals("index 7 for " + Settings.get("securityguard.appkey.0"),
                JSON.parseObject(new String(response.getBytedata(), "UTF-8")).getString("data"));
    }

    @Test
    public void unknownApiGetsTheGatewayError() throws Exception {
        Context context = NetTestSupport.wifiAndServer();
        MtopGatewayRoute.unregister(API);

        MtopResponse response = Mtop.instance(context).build(new IndexInputDO(), null).syncRequest();

        assertFalse(response.isApiSuccess());
        assertEquals("FAIL_SYS_API_NOT_FOUNDED", response.getRetCode());
        assertTrue(response.isSystemError());
    }
}
