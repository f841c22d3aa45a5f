/*
 * Checks SecuritySignImpl against the gateway on the StandInServer. The first test signs a form by
 * hand, posts it with HttpURLConnection, and expects it accepted, then rejected once data changes
 * under the same sign. The second signs the same parameters under the ONLINE and TEST environments
 * and expects different signs. It resets the global environment to ONLINE in finally, because
 * SDKConfig is a singleton shared with other tests.
 */
package mtopsdk;

import android.app.Application;
import android.content.Context;

import com.fasterxml.jackson.databind.node.ObjectNode;

import anetwork.channel.NetTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.security.ISign;
import mtopsdk.security.SecuritySignImpl;
import standin.MtopGatewayRoute;
import standin.Request;
import standin.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecuritySignTest {

    @Test
    public void gatewayAcceptsTheSignatureOnlyForTheSignedData() throws Exception {
        Context context = NetTestSupport.wifiAndServer();
        MtopGatewayRoute.register("test.sign", new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode data) {
                return "ok";
            }
        });
        SecuritySignImpl sign = new SecuritySignImpl();
        // Index 2 selects the app key compared with securityguard.appkey.2 below.
        sign.init(context, 2);
        String appKey = sign.getAppkey(new ISign.SignCtx(2, null));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "test.sign");
        params.put("v", "1.0");
        params.put("data", "{\"id\":1}");
        params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("appKey", appKey);
        // The sign covers every parameter put so far, appKey included; "sign" itself is added
        // last.
        params.put("sign", sign.getMtopApiCommonSign(params, appKey));

        assertEquals(Settings.get("securityguard.appkey.2"), appKey);
        assertTrue(post(params).contains("SUCCESS::"));
        // Only data changes and the old sign is kept, so the gateway must refuse it.
        params.put("data", "{\"id\":2}");
        assertTrue(post(params).contains("FAIL_SYS_ILLEGAL_SIGN::"));
    }

    @Test
    public void testEnvironmentSignsTheDailyFlag() throws Exception {
        Context context = NetTestSupport.wifiAndServer();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "test.sign");
        params.put("v", "1.0");
        params.put("data", "{}");
        // A fixed time keeps the environment as the only difference between the two signs.
        params.put("t", "1");
        String[] signs = new String[2];
        EnvModeEnum[] envs = {EnvModeEnum.ONLINE, EnvModeEnum.TEST};
        try {
            for (int i = 0; i < 2; i++) {
                SDKConfig.getInstance().setGlobalEnvMode(envs[i]);
                // A new instance each round is initialized after the environment mode is set.
                SecuritySignImpl sign = new SecuritySignImpl();
                sign.init(context, 0);
                signs[i] = sign.getMtopApiWBSign(params, Settings.get("securityguard.appkey.0"));
            }
        } finally {
            SDKConfig.getInstance().setGlobalEnvMode(EnvModeEnum.ONLINE);
        }
        assertTrue(signs[0] != null && signs[1] != null);
        assertNotEquals(signs[0], signs[1]);
    }

    private static String post(Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Only values are URL-encoded; keys go in as they are, in HashMap order, which the
            // gateway does not rely on since parameters are named.
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // Posts to the gateway URL with the API name and version as path segments.
        HttpURLConnection conn = (HttpURLConnection) new URL(MtopBuilder.gatewayUrl() + "/test.sign/1.0/").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        return body.toString("UTF-8");
    }
}
