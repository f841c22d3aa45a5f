package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * The remote debug (TLog) server, as apis of the mtop gateway. Tasks come from the data file
 * ("remoteLogTasks"); getTask hands out the task named in the request, traceStatus its trace, and
 * putTaskRes stores each command's answer ("remoteLogResults"); log files come through the mtop
 * file upload (MtopUploadRoute). The payloads ("data") are Base64
 * of the JSON text both ways.
 */
public class RemoteLogRoute {

    private final Data data;

    public RemoteLogRoute(Data data) {
        this.data = data;
        MtopGatewayRoute.register("mtop.alibaba.motu.remote.getTask", new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode params) throws Exception {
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
        MtopGatewayRoute.register("mtop.alibaba.motu.remote.traceStatus", new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode params) throws Exception {
                ObjectNode task = task(params);
                ObjectNode out = Data.MAPPER.createObjectNode();
                out.put("taskId", task.get("taskId").asText());
                out.put("session", task.path("session").asText());
                out.set("data", task.get("trace"));
                return encoded(out);
            }
        });
        MtopGatewayRoute.register("mtop.alibaba.motu.remote.putTaskRes", new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode params) throws Exception {
                JsonNode result = Data.MAPPER.readTree(decode(params.path("data").asText(null)));
                synchronized (data) {
                    data.list("remoteLogResults").add(result);
                }
                return Data.MAPPER.createObjectNode().put("result", "ok");
            }
        });
    }

    private ObjectNode task(ObjectNode params) throws IOException, MtopGatewayRoute.Failure {
        String taskId = Data.MAPPER.readTree(decode(params.path("data").asText(null))).path("taskId").asText();
        ObjectNode task = data.find("remoteLogTasks", "taskId", taskId);
        if (task == null) {
            throw new MtopGatewayRoute.Failure("FAIL_BIZ_TASK_NOT_FOUND", "no task " + taskId);
        }
        return task;
    }

    private static String decode(String payload) throws MtopGatewayRoute.Failure {
        if (payload == null) {
            throw new MtopGatewayRoute.Failure("FAIL_BIZ_PARAM_ERROR", "no data");
        }
        return new String(Base64.getDecoder().decode(payload), StandardCharsets.UTF_8);
    }

    private static JsonNode encoded(JsonNode payload) {
        return Data.MAPPER.createObjectNode().put("data",
                Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)));
    }
}
