/*
 * Retrofit converter that reads the whole response body as UTF-8 text. When the target type is
 * String, it returns the text unchanged; for any other type, it parses the text with fastjson into
 * that type. A parse failure is rethrown as a JSONException that wraps the cause.
 */
package com.alibaba.dt.util.network.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class FastjsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;


    FastjsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = new String(value.bytes(),"UTF-8");
        T resposne = (T)response;
        value.close();
        if (type != String.class) {
            try {
                resposne = JSON.parseObject(response, type);
            } catch (Exception e) {
                throw new JSONException("parseObject error", e);
            }
        }
        return resposne;
    }
}
