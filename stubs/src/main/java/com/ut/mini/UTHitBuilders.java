package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UT analytics SDK's hit builders (the smallest part the login screens need): a
 * custom event or a control click, built as the tracker's hit map.
 */
public class UTHitBuilders {

    public static class UTCustomHitBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();

        public UTCustomHitBuilder(String event) {
            hit.put("event", "custom");
            hit.put("name", event);
        }

        public UTCustomHitBuilder setProperty(String key, String value) {
            hit.put(key, value);
            return this;
        }

        public UTCustomHitBuilder setEventPage(String page) {
            hit.put("page", page);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class UTControlHitBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();

        public UTControlHitBuilder(String page, String control) {
            hit.put("event", "control");
            hit.put("page", page);
            hit.put("control", control);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
