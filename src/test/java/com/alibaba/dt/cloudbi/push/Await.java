package com.alibaba.dt.cloudbi.push;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Waits for what the app's worker threads and the stand-in server do. */
final class Await {

    static <T> T until(Callable<T> value, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Posts JSON to the stand-in server, as the push server's sending side does. */
    static void post(String path, String json) throws Exception {
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(standin.Settings.baseUrl() + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), json)).build()).execute();
        r.close();
    }

    /** The first item of a list of the server's data whose field has the value. */
    static JsonNode serverItem(String list, String field, String value) throws Exception {
        return serverItem(list, field, value, false);
    }

    /** The first item of a list of the server's data whose field holds the text. */
    static JsonNode serverItemContaining(String list, String field, String text) throws Exception {
        return serverItem(list, field, text, true);
    }

    private static JsonNode serverItem(final String list, final String field, final String value, final boolean part) throws Exception {
        final StandInServer server = StandInServer.start();
        return until(new Callable<JsonNode>() {
            @Override
            public JsonNode call() {
                synchronized (server.data) {
                    for (JsonNode item : server.data.list(list)) {
                        String v = item.path(field).asText();
                        if (part ? v.contains(value) : v.equals(value)) {
                            return item.deepCopy();
                        }
                    }
                }
                return null;
            }
        }, 10000);
    }
}
