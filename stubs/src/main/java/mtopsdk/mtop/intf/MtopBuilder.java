package mtopsdk.mtop.intf;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import standin.Settings;

/**
 * Stand-in for the mtop SDK's request builder. The data object's API_NAME and VERSION fields name
 * the api; its other non-null fields (NEED_* left out) are the parameters, sent to the stand-in
 * server's gateway at /gw/{api}/{version}/ as the query (GET) or a form (POST).
 */
public class MtopBuilder {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    private final IMTOPDataObject request;
    private final String ttid;
    private MethodEnum method = MethodEnum.GET;
    private MtopListener listener;

    MtopBuilder(IMTOPDataObject request, String ttid) {
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopResponse syncRequest() {
        String api = null;
        String version = "1.0";
        Map<String, String> params = new LinkedHashMap<String, String>();
        try {
            for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(request);
                    if ("API_NAME".equals(f.getName())) {
                        api = String.valueOf(value);
                    } else if ("VERSION".equals(f.getName())) {
                        version = String.valueOf(value);
                    } else if (value != null && !f.getName().startsWith("NEED_")) {
                        params.put(f.getName(), String.valueOf(value));
                    }
                }
            }
            HttpUrl.Builder url = HttpUrl.get(Settings.baseUrl() + "/gw/" + api + "/" + version + "/").newBuilder();
            if (ttid != null) {
                url.addQueryParameter("ttid", ttid);
            }
            okhttp3.Request.Builder http = new okhttp3.Request.Builder();
            if (method == MethodEnum.POST) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                http.post(form.build());
            } else {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            Response response = CLIENT.newCall(http.url(url.build()).build()).execute();
            byte[] body = response.body().bytes();
            response.close();
            String retCode = "FAIL_SYS_HTTP_" + response.code();
            try {
                JsonNode ret = new ObjectMapper().readTree(body).path("ret").path(0);
                retCode = ret.asText("").split("::")[0];
            } catch (Exception e) {
                // not a gateway answer: keeps the HTTP failure code
            }
            return new MtopResponse(retCode, body, response.code());
        } catch (Exception e) {
            return new MtopResponse("ANDROID_SYS_NETWORK_ERROR", null, 0);
        }
    }

    public void asyncRequest() {
        new Thread("mtop-" + request.getClass().getSimpleName()) {
            @Override
            public void run() {
                MtopResponse response = syncRequest();
                if (listener instanceof MtopCallback.MtopFinishListener) {
                    ((MtopCallback.MtopFinishListener) listener).onFinished(new MtopFinishEvent(response), null);
                }
            }
        }.start();
    }
}
