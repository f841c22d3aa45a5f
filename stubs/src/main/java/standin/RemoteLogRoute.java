package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The remote debug (TLog) server, as apis of the mtop gateway. Tasks come from the data file
 * ("remoteLogTasks"); getTask hands out the task named in the request, traceStatus its trace, and
 * putTaskRes stores each command's answer ("remoteLogResults"). mtop.file.upload keeps an uploaded
 * file ("logUploads", its bytes in Base64) and answers its URL. The payloads ("data") are Base64
 * of the JSON text both ways.
 */
public class RemoteLogRoute {

    private final Data data;
    private final AtomicInteger uploads = new AtomicInteger();

    public RemoteLogRoute(Data data) {
        this.data = data;
    }

    public void registerOn(MtopGatewayRoute gateway) {
        gateway.register("mtop.alibaba.motu.remote.getTask", new MtopGatewayRoute.Api() {
            @Override
            public JsonNode call(Request request, Map<String, String> params) throws IOException {
                ObjectNode task = task(params);
                ObjectNode out = Data.MAPPER.createObjectNode();
                out.putObject("session").put("session", task.path("session").asText());
                out.set("strategy", task.get("strategy"));
                ObjectNode t = out.putObject("task");
                t.put("taskId", task.get("taskId").asText());
                t.set("commands", task.get("commands"));
                return encoded(out);
            }
        });
        gateway.register("mtop.alibaba.motu.remote.traceStatus", new MtopGatewayRoute.Api() {
            @Override
            public JsonNode call(Request request, Map<String, String> params) throws IOException {
                ObjectNode task = task(params);
                ObjectNode out = Data.MAPPER.createObjectNode();
                out.put("taskId", task.get("taskId").asText());
                out.put("session", task.path("session").asText());
                out.set("data", task.get("trace"));
                return encoded(out);
            }
        });
        gateway.register("mtop.alibaba.motu.remote.putTaskRes", new MtopGatewayRoute.Api() {
            @Override
            public JsonNode call(Request request, Map<String, String> params) throws IOException {
                JsonNode result = Data.MAPPER.readTree(decode(params.get("data")));
                synchronized (data) {
                    data.list("remoteLogResults").add(result);
                }
                return Data.MAPPER.createObjectNode().put("result", "ok");
            }
        });
        gateway.register("mtop.file.upload", new MtopGatewayRoute.Api() {
            @Override
            public JsonNode call(Request request, Map<String, String> params) {
                String id = "f" + uploads.incrementAndGet();
                ObjectNode file = Data.MAPPER.createObjectNode();
                file.put("id", id);
                file.put("bizCode", params.get("bizCode"));
                file.put("fileName", params.get("fileName"));
                file.put("size", request.body.length);
                file.put("content", Base64.getEncoder().encodeToString(request.body));
                synchronized (data) {
                    data.list("logUploads").add(file);
                }
                return Data.MAPPER.createObjectNode().put("url", Settings.baseUrl() + "/files/" + id);
            }
        });
    }

    private ObjectNode task(Map<String, String> params) throws IOException {
        String taskId = Data.MAPPER.readTree(decode(params.get("data"))).path("taskId").asText();
        ObjectNode task = data.find("remoteLogTasks", "taskId", taskId);
        if (task == null) {
            throw new MtopGatewayRoute.ApiException("FAIL_BIZ_TASK_NOT_FOUND", "no task " + taskId);
        }
        return task;
    }

    private static String decode(String payload) {
        if (payload == null) {
            throw new MtopGatewayRoute.ApiException("FAIL_BIZ_PARAM_ERROR", "no data");
        }
        return new String(Base64.getDecoder().decode(payload), StandardCharsets.UTF_8);
    }

    private static JsonNode encoded(JsonNode payload) {
        return Data.MAPPER.createObjectNode().put("data",
                Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)));
    }
}
