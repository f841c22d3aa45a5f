package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The push (ACCS) server. A device binds (POST /accs/bind) and long-polls its messages
 * (GET /accs/messages?deviceId=&wait=ms), which leave the queue as they are handed out. The
 * sending side posts a message (POST /accs/send, JSON {deviceId?, serviceId, data, userId?}) for
 * one device, or for every bound one. Devices, queued messages and uploaded ACCS statistics are
 * kept in "accsDevices", "accsMessages" and "accsStatistics"; an "accsUpdate" object of the data
 * file is handed to binding devices.
 */
public class PushRoute implements Route {

    private final Data data;
    private final AtomicInteger dataIds = new AtomicInteger();

    public PushRoute(Data data) {
        this.data = data;
    }

    @Override
    public Reply handle(Request request) throws IOException {
        if (request.matches("POST", "/accs/bind")) {
            java.util.Map<String, String> form = Request.parseForm(request.bodyText());
            String deviceId = form.get("deviceId");
            if (deviceId == null || deviceId.isEmpty()) {
                return Reply.json(400, "{\"error\":\"no deviceId\"}");
            }
            ObjectNode out = Data.MAPPER.createObjectNode().put("deviceId", deviceId);
            synchronized (data) {
                ObjectNode device = data.find("accsDevices", "deviceId", deviceId);
                if (device == null) {
                    device = data.list("accsDevices").addObject();
                }
                for (java.util.Map.Entry<String, String> e : form.entrySet()) {
                    device.put(e.getKey(), e.getValue());
                }
                if (data.root.hasNonNull("accsUpdate")) {
                    out.set("update", data.root.get("accsUpdate"));
                }
            }
            return Reply.json(out.toString());
        }
        if (request.matches("GET", "/accs/messages")) {
            return Reply.json(take(request.query.get("deviceId"), parseLong(request.query.get("wait"))).toString());
        }
        if (request.matches("POST", "/accs/send")) {
            JsonNode message = Data.MAPPER.readTree(request.body);
            String dataId = "d" + dataIds.incrementAndGet();
            int devices = 0;
            synchronized (data) {
                for (JsonNode device : data.list("accsDevices")) {
                    String deviceId = device.path("deviceId").asText();
                    if (message.hasNonNull("deviceId") && !message.get("deviceId").asText().equals(deviceId)) {
                        continue;
                    }
                    ObjectNode queued = data.list("accsMessages").addObject();
                    queued.put("deviceId", deviceId);
                    queued.put("dataId", dataId);
                    queued.put("serviceId", message.path("serviceId").asText(null));
                    queued.put("userId", message.path("userId").asText(null));
                    queued.put("data", message.path("data").asText(""));
                    devices++;
                }
                data.notifyAll();
            }
            return Reply.json(Data.MAPPER.createObjectNode().put("dataId", dataId).put("devices", devices).toString());
        }
        if (request.matches("POST", "/accs/statistics")) {
            synchronized (data) {
                data.list("accsStatistics").add(Data.MAPPER.readTree(request.body));
            }
            return Reply.json("{}");
        }
        return null;
    }

    private ArrayNode take(String deviceId, long wait) {
        long end = System.currentTimeMillis() + Math.min(wait, 20000);
        ArrayNode out = Data.MAPPER.createArrayNode();
        synchronized (data) {
            while (true) {
                for (Iterator<JsonNode> it = data.list("accsMessages").iterator(); it.hasNext(); ) {
                    JsonNode m = it.next();
                    if (m.path("deviceId").asText().equals(deviceId)) {
                        out.add(m);
                        it.remove();
                    }
                }
                long left = end - System.currentTimeMillis();
                if (out.size() > 0 || left <= 0) {
                    return out;
                }
                try {
                    data.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return out;
                }
            }
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
