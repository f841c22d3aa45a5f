package mtopsdk.mtop.intf;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import standin.Settings;

/**
 * Stand-in for the mtop SDK's request builder (the smallest part the update SDK uses; the network
 * area writes the whole): sends the call to the stand-in gateway as
 * {@code POST <server>/gw/<api>/<version>/} with the form fields api, v, ttid and data (the input
 * object's fields as JSON), and reads the answer {api, v, ret: ["CODE::message"], data}.
 */
public class MtopBuilder {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final IMTOPDataObject input;
    private final String ttid;

    MtopBuilder(IMTOPDataObject input, String ttid) {
        this.input = input;
        this.ttid = ttid;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        return this;
    }

    public MtopResponse syncRequest() {
        MtopResponse response = new MtopResponse();
        try {
            ObjectNode data = MAPPER.createObjectNode();
            String api = null;
            String v = null;
            for (Class c = input.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(input);
                    if ("API_NAME".equals(f.getName())) {
                        api = (String) value;
                    } else if ("VERSION".equals(f.getName())) {
                        v = (String) value;
                    } else if (!"NEED_ECODE".equals(f.getName()) && !"NEED_SESSION".equals(f.getName()) && value != null) {
                        data.set(f.getName(), MAPPER.valueToTree(value));
                    }
                }
            }
            String form = "api=" + URLEncoder.encode(api, "UTF-8") + "&v=" + URLEncoder.encode(v, "UTF-8")
                    + "&ttid=" + URLEncoder.encode(String.valueOf(ttid), "UTF-8") + "&data=" + URLEncoder.encode(data.toString(), "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(Settings.baseUrl() + "/gw/" + api + "/" + v + "/").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            conn.disconnect();
            response.setBytedata(body.toByteArray());
            JsonNode ret = MAPPER.readTree(body.toByteArray()).path("ret").path(0);
            String[] parts = ret.asText("").split("::", 2);
            response.setRetCode(parts[0]);
            response.setRetMsg(parts.length > 1 ? parts[1] : "");
        } catch (Exception e) {
            response.setRetCode("ANDROID_SYS_NETWORK_ERROR");
            response.setRetMsg(String.valueOf(e));
        }
        return response;
    }
}
