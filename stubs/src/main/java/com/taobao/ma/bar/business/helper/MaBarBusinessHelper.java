package com.taobao.ma.bar.business.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the Ma SDK's barcode business helper: builds a page URL with query parameters.
 */
public class MaBarBusinessHelper {

    public static String buildUrl(String baseUrl, Map<String, String> params) {
        StringBuilder url = new StringBuilder(baseUrl);
        char separator = baseUrl.indexOf('?') < 0 ? '?' : '&';
        synchronized (params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
                separator = '&';
            }
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
