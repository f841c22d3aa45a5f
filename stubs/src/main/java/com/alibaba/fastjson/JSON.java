/*
 * Unlike fastjson, which by default binds a bean through its public getters, setters and public
 * fields, this stub binds through the fields alone, private and package-private ones included, and
 * never calls a getter or setter.
 */
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.deser.std.StringDeserializer;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for fastjson's facade: parses and writes JSON the way the app's callers expect, with
 * the JSON work handed to Jackson. Objects map through their fields (a subclass field hides the
 * superclass field of the same name), {@link JSONField#name()} renames a field, unknown keys are
 * skipped, nulls are not written, dates are written as milliseconds, untyped JSON objects and
 * arrays become {@link JSONObject} and {@link JSONArray}, and a JSON object or array read into a
 * String field becomes its JSON text.
 */
public abstract class JSON {

    static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        MAPPER.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.configure(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS, true);
        MAPPER.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        MAPPER.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        MAPPER.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        MAPPER.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS, true);
        MAPPER.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
        MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        MAPPER.setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
            @Override
            public PropertyName findNameForSerialization(Annotated a) {
                JSONField field = a.getAnnotation(JSONField.class);
                return field != null && field.name().length() > 0 ? PropertyName.construct(field.name()) : super.findNameForSerialization(a);
            }

            @Override
            public PropertyName findNameForDeserialization(Annotated a) {
                JSONField field = a.getAnnotation(JSONField.class);
                return field != null && field.name().length() > 0 ? PropertyName.construct(field.name()) : super.findNameForDeserialization(a);
            }
        });
        SimpleModule module = new SimpleModule();
        module.addDeserializer(Object.class, new StdDeserializer<Object>(Object.class) {
            @Override
            public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                return toValue(p.readValueAsTree());
            }
        });
        module.addDeserializer(String.class, new StdDeserializer<String>(String.class) {
            @Override
            public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                if (p.currentToken() == JsonToken.START_OBJECT || p.currentToken() == JsonToken.START_ARRAY) {
                    return p.readValueAsTree().toString();
                }
                return StringDeserializer.instance.deserialize(p, ctxt);
            }
        });
        MAPPER.registerModule(module);
    }

    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, (Type) clazz);
    }

    public static <T> T parseObject(String text, Type type) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(text, MAPPER.constructType(type));
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static JSONArray parseArray(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("not a JSON array: " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return parseObject(text, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
    }

    public static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return toValue(MAPPER.readTree(text));
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static String toJSONString(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static <T> T toJavaObject(Object json, Class<T> clazz) {
        return json == null ? null : MAPPER.convertValue(json, clazz);
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    /** Untyped values as fastjson gives them: JSONObject, JSONArray, Integer/Long/BigInteger, BigDecimal, String, Boolean, null. */
    static Object toValue(JsonNode node) {
        if (node == null || node.isNull() || node.isMissingNode()) {
            return null;
        }
        if (node.isObject()) {
            JSONObject object = new JSONObject();
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                object.put(e.getKey(), toValue(e.getValue()));
            }
            return object;
        }
        if (node.isArray()) {
            JSONArray array = new JSONArray();
            for (JsonNode item : node) {
                array.add(toValue(item));
            }
            return array;
        }
        if (node.isIntegralNumber()) {
            return node.canConvertToInt() ? (Object) node.intValue() : node.canConvertToLong() ? (Object) node.longValue() : node.bigIntegerValue();
        }
        if (node.isNumber()) {
            return node.decimalValue();
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        return node.asText();
    }
}
