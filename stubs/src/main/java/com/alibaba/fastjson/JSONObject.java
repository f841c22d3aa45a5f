/*
 * An insertion-ordered map of JSON fields backed by a LinkedHashMap. Each overridden Map method
 * passes straight to it. The typed getters convert the stored value when it is read: numbers go
 * through a BigDecimal built from the value's text, and nested objects and arrays are parsed from
 * a string or converted through MAPPER.
 */
package com.alibaba.fastjson;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for fastjson's JSON object: an ordered map with typed getters that convert the stored
 * value as fastjson does (a number from its text, a nested object from a map or a JSON string).
 */
public class JSONObject extends JSON implements Map<String, Object> {

    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public JSONObject() {
    }

    public JSONObject(Map<String, Object> map) {
        this.map.putAll(map);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            return parseObject((String) value);
        }
        return (JSONObject) toValue(MAPPER.valueToTree(value));
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            return parseArray((String) value);
        }
        return (JSONArray) toValue(MAPPER.valueToTree(value));
    }

    public Integer getInteger(String key) {
        BigDecimal value = decimal(get(key));
        return value == null ? null : value.intValue();
    }

    public int getIntValue(String key) {
        Integer value = getInteger(key);
        return value == null ? 0 : value;
    }

    public Long getLong(String key) {
        BigDecimal value = decimal(get(key));
        return value == null ? null : value.longValue();
    }

    public long getLongValue(String key) {
        Long value = getLong(key);
        return value == null ? 0L : value;
    }

    public Double getDouble(String key) {
        BigDecimal value = decimal(get(key));
        return value == null ? null : value.doubleValue();
    }

    public Float getFloat(String key) {
        BigDecimal value = decimal(get(key));
        return value == null ? null : value.floatValue();
    }

    public Boolean getBoolean(String key) {
        Object value = get(key);
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        // Any text other than "true" or "1" gives false here, including "null". Fastjson instead
        // gives null for "null" and throws a JSONException for text it cannot read as a boolean.
        String text = value.toString();
        return text.isEmpty() ? null : "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    public boolean getBooleanValue(String key) {
        Boolean value = getBoolean(key);
        return value != null && value;
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return toJavaObject(this, clazz);
    }

    private static BigDecimal decimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        String text = value.toString().trim();
        if (text.isEmpty() || "null".equals(text)) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to number, value : " + text, e);
        }
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return map.equals(o);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
