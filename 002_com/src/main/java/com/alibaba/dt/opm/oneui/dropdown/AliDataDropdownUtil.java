/*
 * Both methods take a URL-encoded UTF-8 JSON array of objects, decode and parse it, and act on the
 * objects that have some field value equal to the given OptionalPublicParam's name.
 * packageSelectedIndexValue writes the selected value into each matching object's "value" field
 * and URL-encodes the whole array again. findTargetIndexValue reads a matching object's "value"
 * and maps it back to the name of the dropdown item that has that value. Both return null when a
 * required argument is null.
 */
package com.alibaba.dt.opm.oneui.dropdown;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class AliDataDropdownUtil {

    /**
     * Returns null if any argument is null; past that check it returns at least the original
     * encoded string. Example: a parameter decoding to [{"key":"region","value":"a"}], name
     * "region" and selectedValue "b" gives the encoded form of that array with "value" set to "b".
     */
    public static String packageSelectedIndexValue(OptionalPublicParam indexValue, String selectedValue, String optionalPublicParam) {
        String result = null;
        if (indexValue != null && selectedValue != null && optionalPublicParam != null) {
            // fall back to the original parameter if encoding fails
            result = optionalPublicParam;
            String indexValueKey = indexValue.name;
            try {
                optionalPublicParam = URLDecoder.decode(optionalPublicParam, "utf-8"); // decode URL
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return result;
            }
            // parse json
            JSONArray jsonArray = JSONArray.parseArray(optionalPublicParam);
            JSONArray resultParam = new JSONArray();
            String value;
            for (Object o : jsonArray) {
                JSONObject jo = (JSONObject) o;
                // Any field value counts, so every object that holds the name somewhere is
                // updated, not just the first.
                if (jo.values().contains(indexValueKey)) { // find target indexModel
                    jo.put("value", selectedValue);
                }
                // Objects that don't match are copied unchanged, so the array keeps its length and
                // order.
                resultParam.add(jo);
            }
            try {
                value = resultParam.toString();
                // If encoding fails, result still holds the original parameter set above.
                result = URLEncoder.encode(value, "utf-8"); // encode URL
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the name of the first item whose value equals a matching object's "value". Example:
     * [{"key":"region","value":"b"}] with items (North,a) and (South,b) gives "South". Returns
     * null if nothing matches.
     */
    public static String findTargetIndexValue(OptionalPublicParam indexValue, String optionalPublicParam) {
        String result = null;
        if (indexValue != null && optionalPublicParam != null) {
            String indexValueKey = indexValue.name;
            try {
                optionalPublicParam = URLDecoder.decode(optionalPublicParam, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return result;
            }

            // parse optional Params
            JSONArray jsonArray = JSONArray.parseArray(optionalPublicParam);
            for (Object o : jsonArray) {
                JSONObject jo = (JSONObject) o;
                if (jo.values().contains(indexValueKey)) { // find target indexModel
                    for (String k : jo.keySet()) {
                        // For each field that equals the name, the item list is scanned;
                        // indexValue.value must be non-null once an object matches.
                        if (indexValueKey == null ? jo.getString(k) == null : indexValueKey.equals(jo.getString(k))) { // find target value key
                            String targetValue = jo.getString("value");
                            for (DropdownItemBO dropdownItemBO : indexValue.value) {
                                if (targetValue != null && targetValue.equals(dropdownItemBO.value)) {
                                    return dropdownItemBO.name;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
