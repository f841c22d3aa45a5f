/*
 * Static helpers that decide whether a request is recorded or colored and pass recorded data to a
 * trace-log class found at run time. The decisions read the shared TraceConfig. trace turns a
 * valid TraceRecord into a map and hands it to writeTraceLog. The log class and its two static
 * methods are looked up by reflection on the first call of writeTraceLog or getParamsMap. If the
 * lookup fails, both calls do nothing further, and getParamsMap returns null.
 */
package anetwork.channel.trace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

public final class TraceUtils {
    private static final String TAG = "ANet.TraceUtils";
    private static final String METHOD_WRITE = "write";
    private static final String METHOD_GET_PARAMS ="getEagleEyeParamsMap";
    /**
     * Cached reflective handles. Each stays null if its lookup failed, which turns the matching
     * call into a no-op.
     */
    private static Method writeMethod = null;
    private static Method getParamsMethod = null;
    /**
     * Cleared after the first lookup attempt, whether it succeeds or not, so a failed lookup is
     * never retried.
     */
    private static boolean isFirst = true;
    private static TraceConfig traceConfig = TraceConfig.getInstance();

    /**
     * 判断TraceRecord是否招待录制
     * @param traceRecord
     * @return
     */
    public static boolean isValidTrace(TraceRecord traceRecord) {
        boolean isValid = false;
        // A record is valid when it is non-null and its URL passes StringUtils.isNotBlank. Nothing
        // else is checked.
        if(traceRecord != null && StringUtils.isNotBlank(traceRecord.url)) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 判断traceRecord,是否需要录制
     *
     * @param traceRecord
     * @return
     */
    public static boolean isNeedTrace(TraceRecord traceRecord) {
        boolean isNeed = false;
        // Recording must be on and the record's isMatchHost flag set. A null record gives false.
        if (!traceConfig.isTraceOpen()) {// 录制未开启，不需要
            isNeed = false;
        } else if (traceRecord != null && traceRecord.isMatchHost) {
            isNeed = true;
        }
        return isNeed;
    }


    /**
     * 判断host是否需要灰度
     * @param host
     * @return
     */
    public static boolean isNeedColor(String host) {
        boolean isNeed = false;
        // Needs both the color switch and a host match. Turning color off also empties the host
        // set, so either way the answer is false.
        if (traceConfig.isColorOpen() && traceConfig.isMatchColorHost(host)) {
            isNeed = true;
        }

        return isNeed;
    }

    /**
     * 网络数据录制
     * @param record
     */
    public static void trace(TraceRecord record) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "[TraceRecord] ---   " + record);
            // 打印TraceRecord内容，方便debug定位
        }
        // 判断录制数据是否有效
        if (isValidTrace(record)) {
            // These keys, including responseCode for statusCode, are the names the log writer
            // receives. The bodies are passed as raw byte arrays.
            Map<String,Object> data = new HashMap<String, Object>();
            data.put("url",record.url);
            data.put("requestHeaders", record.requestHeaders);
            data.put("requestBody",record.requestBody);
            data.put("responseCode",record.statusCode);
            data.put("responseHeaders",record.responseHeaders);
            data.put("responseBody",record.responseBody);
            writeTraceLog("MTOP",data);
        }
    }

    /**
     * 反射调用TraceLog write()方法，记录写日志
     * @param categary
     * @param data
     */
    public static void writeTraceLog(String categary, Map<String, Object> data) {
        // 首次进入，反射加载trace-log中的write()方法
        if(isFirst && writeMethod == null){
            getTraceLogMethod();
        }
        if(writeMethod != null){
            try {
                // Uses a null receiver because the method is static. Any failure is logged as a
                // warning and not rethrown.
                writeMethod.invoke(null, categary,data );
            } catch (Throwable e) {
                TBSdkLog.w(TAG, "invoke write(String,Map<String,Object>) error --"+e.toString());
            }
        }
    }

    /**
     * 反射调用getEagleEyeParamsMap()方法，获取缓存参数的map
     * @return
     */
    public static Map<String, String> getParamsMap() {
        if(isFirst && getParamsMethod == null){
            getTraceLogMethod();
        }
        Map<String, String> paramsMap = null;
        if(getParamsMethod != null){
            try {
                paramsMap = (Map<String, String>) getParamsMethod.invoke(null);
            } catch (Throwable e) {
                TBSdkLog.w(TAG, "invoke getEagleEyeParamsMap() error --"+e.toString());
            }
        }
        return paramsMap;
    }

    private static void getTraceLogMethod() {
        ClassLoader classLoader = TraceUtils.class.getClassLoader();
        try {
            Class clazz = classLoader.loadClass("com.taobao.tao.log.trace.TraceLog");
            if (clazz != null) {
                // If write is found but the second lookup throws, writeMethod stays set and
                // getParamsMethod stays null.
                writeMethod = clazz.getDeclaredMethod("write",String.class,Map.class);
                getParamsMethod = clazz.getDeclaredMethod("getEagleEyeParamsMap");
            }
        }catch (ClassNotFoundException e){
            TBSdkLog.w(TAG, "[getTraceLogMethod]  can't load class [com.taobao.tao.log.trace.TraceLog]");
        }catch (NoSuchMethodException e){
            TBSdkLog.w(TAG, "[getTraceLogMethod]  can't get method TraceLog write(String,Map)." + e);
        }catch (Throwable e){
            TBSdkLog.w(TAG, "[getTraceLogMethod]  get method TraceLog write(String,Map) error ." + e);
        }
        isFirst = false;
    }

    private TraceUtils(){}
}
