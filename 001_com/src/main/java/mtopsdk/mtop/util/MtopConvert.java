/*
 * Converts between business objects and mtop requests and responses by reflection and fastjson.
 * inputDoToMtopRequest reads the four naming fields for the call itself. It then walks the
 * object's class chain and puts each remaining non-null instance field into an ordered map, which
 * becomes both the request's dataParams and its JSON data string. mtopResponseToOutputDO decodes
 * the body bytes as UTF-8 and parses them into the given output class. Neither method throws: bad
 * input yields null, and a failed field read or parse is logged.
 */
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.common.util.ReflectUtils;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 请求/响应对象转换: a business input object to an MtopRequest, and a response body to a
 * business output object.
 */
public class MtopConvert {

    private static final String TAG = "mtopsdk.MtopConvert";

    /**
     * API_NAME, VERSION, NEED_ECODE and NEED_SESSION name the call; every other instance field
     * with a value goes into the request data, serialised as JSON.
     */
    public static MtopRequest inputDoToMtopRequest(IMTOPDataObject inputDo) {
        if (inputDo == null) {
            return null;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName((String) ReflectUtils.getField(inputDo, "API_NAME"));
        request.setVersion((String) ReflectUtils.getField(inputDo, "VERSION"));
        // Only Boolean.TRUE sets the flag; a missing field, null or any other value gives false.
        request.setNeedEcode(Boolean.TRUE.equals(ReflectUtils.getField(inputDo, "NEED_ECODE")));
        request.setNeedSession(Boolean.TRUE.equals(ReflectUtils.getField(inputDo, "NEED_SESSION")));
        Map<String, String> dataParams = new LinkedHashMap<String, String>();
        // Subclass fields come first, and the containsKey check then skips a superclass field with
        // the same name, so the subclass value wins.
        for (Class<?> c = inputDo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                String name = f.getName();
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || dataParams.containsKey(name)
                        || "API_NAME".equals(name) || "VERSION".equals(name) || "NEED_ECODE".equals(name)
                        || "NEED_SESSION".equals(name)) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(inputDo);
                    if (value != null) {
                        // Strings, numbers and booleans go in as plain text; anything else becomes
                        // JSON. For example, count = 3 gives "3" and a list of 1 and 2 gives
                        // "[1,2]".
                        dataParams.put(name, value instanceof String || value instanceof Number || value instanceof Boolean
                                ? String.valueOf(value) : JSON.toJSONString(value));
                    }
                } catch (Exception e) {
                    // One unreadable field is skipped and logged; the other fields are still
                    // collected.
                    TBSdkLog.w(TAG, "[inputDoToMtopRequest] read field " + name + " failed", e);
                }
            }
        }
        request.setDataParams(dataParams);
        // The values are already strings, so nested objects end up as JSON text inside JSON, e.g.
        // {"count":"3","ids":"[1,2]"}.
        request.setData(JSON.toJSONString(dataParams));
        return request;
    }

    /**
     * Parses the whole response body into the output class; null when there is no body or it does
     * not parse.
     */
    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<? extends BaseOutDo> outClass) {
        if (response == null || outClass == null || response.getBytedata() == null) {
            return null;
        }
        try {
            String body = new String(response.getBytedata(), "UTF-8");
            if (StringUtils.isBlank(body)) {
                return null;
            }
            return JSON.parseObject(body, outClass);
        } catch (Exception e) {
            // Any failure, whether the decode or a body that does not fit outClass, is logged and
            // turned into null.
            TBSdkLog.e(TAG, "[mtopResponseToOutputDO] parse " + outClass.getName() + " failed", e);
            return null;
        }
    }
}
