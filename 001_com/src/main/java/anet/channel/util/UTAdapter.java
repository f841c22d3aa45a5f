/*
 * Forwards monitoring events to the statistics class com.taobao.statistic.TBS$Ext, which is found
 * at run time by reflection. If that class or a matching method is absent, commits do nothing.
 * Each commit overload looks up one commitEvent signature through its own getter. The getter
 * resolves the method once, then caches the Method and a done flag for later calls. All three
 * getters write the loaded class into the shared cls field, and each commit passes that field as
 * the first argument to invoke. Exceptions from lookup or invocation are logged or dropped rather
 * than passed to the caller.
 */
package anet.channel.util;

import com.taobao.verify.Verifier;

import java.lang.reflect.Method;
import java.util.Map;

public class UTAdapter {
    private static final String MTOPSDK_UT_TAG = "MTOPSDK";

    /**
     * Prepended to the page name in commit(String, int, String) to form the event tag.
     */
    private static final String MTOPSDK_UT_TAG_PREFIX = "MTOPSDK.";

    /**
     * 网络相关的监控点 基准值：33000
     */
    private static final int    MTOPSDK_EVENT_BASE          = 33000;

    /**
     * 区间范围 33001～33050
     */
    public static final int    MTOPSDK_EVENT_NETWORK_BASE   = MTOPSDK_EVENT_BASE + 1;

    /**
     * MTOP 接口相关的监控点 基准值：33051
     */
    public static final int     MTOPSDK_EVENT_MTOP_BASE    = MTOPSDK_EVENT_BASE + 51;

    private static final String TAG                        = "mtopsdk.UTAdapter";

    /**
     * Resolved commitEvent(String, int, Object), left null if the lookup failed; getMethod records
     * whether that lookup has already run, whether it succeeded or not.
     */
    private static Method       commitMethod               = null;
    private static boolean      getMethod                  = false;
    /**
     * Loaded statistics class, reassigned by each of the three getters and passed as the first
     * argument to invoke by every commit overload.
     */
    private static Class<?> cls                    = null;

    /**
     * Cache and done flag for the six-argument commitEvent used by the varargs commit overload.
     */
    private static Method       netPerfCommitMethod        = null;
    private static boolean      netPerfGetMethod           = false;

    /**
     * Cache and done flag for the four-argument commitEvent used by commit(int, Object, Object,
     * Object).
     */
    private static Method       netExcepCommitMethod       = null;
    private static boolean      netExcepGetMethod           = false;

    public UTAdapter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Sends the event under the fixed tag MTOPSDK; eventId is autoboxed to Integer in param and
     * unboxed by invoke to fit the int parameter.
     */
    public static void commit(int eventId, String msg) {
        try {
            Object[] param = new Object[] { MTOPSDK_UT_TAG, eventId, msg };
            Method method = getMethod();
            // The method is null when the class or signature was not found, and the call is then
            // skipped without any log entry.
            if (method != null && cls != null) {
                commitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            ALog.w(TAG, "UTAdapter commit(int eventId, String msg) failed ---" + e.toString());
        }
    }

    public static void commit(String pageName, int eventId, String msg) {
        try {
            // Example: pageName "Login" gives the tag "MTOPSDK.Login", while a null pageName gives
            // "MTOPSDK.null".
            Object[] param = new Object[] { MTOPSDK_UT_TAG_PREFIX + pageName, eventId, msg };
            Method method = getMethod();
            if (method != null && cls != null) {
                commitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            ALog.w(TAG, "UTAdapter commit(String pageName,int eventId, String msg) failed ---" + e.toString());
        }

    }

    /**
     * kvs is one element of param, so invoke hands the whole String array to the varargs parameter
     * instead of spreading it across arguments.
     */
    public static void commit(String pageName, int eventId, Object arg1, Object arg2,Object arg3, String... kvs) {
        try {
            Object[] param = new Object[] { pageName, eventId, arg1, arg2, arg3, kvs };
            // This signature matters only on the first call, since getNetPerfMethod caches
            // whatever it resolves then and ignores paramType afterwards.
            Class<?>[] paramType = new Class[] { String.class, Integer.TYPE, Object.class, Object.class,Object.class, new String[0].getClass() };
            Method method = getNetPerfMethod(paramType);
            if (method != null && cls != null) {
                netPerfCommitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            ALog.w(TAG, "UTAdapter commit(String pageName,int eventId, Object arg1,Object arg2,Object arg3,String ... kvs) failed ---" + e.toString());
        }
    }

    /**
     * Converts the map to key=value strings and delegates to the varargs overload; any Throwable
     * that escapes is dropped without logging.
     */
    public static void commit(String pageName, int eventId, String arg1, String arg2,String arg3, Map<String, String> args) {
        try {
            UTAdapter.commit(pageName, eventId, arg1, arg2, arg3, mapToArray(args));
        } catch (Throwable e){
        }
    }
    

    /**
     * Takes no page or tag and matches the four-argument commitEvent resolved by
     * getNetExcepMethod.
     */
    public static void commit(int eventId, Object arg1, Object arg2,Object arg3) {
        try {
            Object[] param = new Object[] { eventId, arg1, arg2, arg3 };
            Class<?>[] paramType = new Class[] { Integer.TYPE, Object.class, Object.class, Object.class };
            Method method = getNetExcepMethod(paramType);
            if (method != null && cls != null) {
                netExcepCommitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            ALog.w(TAG, "UTAdapter commit(int eventId, Object arg1,Object arg2,Object arg3) failed---" + e.toString());
        }
    }

    /**
     * Loads the class through this class's own loader on the first call only; getDeclaredMethod
     * finds only methods declared by TBS$Ext itself, not inherited ones.
     */
    public static Method getMethod() {
        if (getMethod) {
            return commitMethod;
        } else {
            Class<?>[] paramType = null;
            try {
                String methodName = "commitEvent";
                paramType = new Class[3];
                paramType[0] = String.class;
                paramType[1] = Integer.TYPE;
                paramType[2] = Object.class;
                String className = "com.taobao.statistic.TBS$Ext";
                ClassLoader loader = UTAdapter.class.getClassLoader();
                cls = loader.loadClass(className);
                if (cls != null) {
                    commitMethod = cls.getDeclaredMethod(methodName, paramType);
                }
            } catch (Exception e) {
                ALog.w(TAG, "Connot Found \"TBS.Ext.commitEvent(String, int, Object)\" Method ---" + e.toString());
            }
            // Set after success or failure alike, so a missing class is never retried and every
            // later call returns the cached null.
            getMethod = true;
            return commitMethod;
        }
    }

    /**
     * Same once-only lookup as getMethod, but with a signature chosen by the caller; it also
     * overwrites cls.
     */
    public static Method getNetPerfMethod(Class<?>[] paramType) {
        if (netPerfGetMethod) {
            return netPerfCommitMethod;
        } else {
            try {
                String methodName = "commitEvent";
                String className = "com.taobao.statistic.TBS$Ext";
                ClassLoader loader = UTAdapter.class.getClassLoader();
                cls = loader.loadClass(className);
                if (cls != null) {
                    netPerfCommitMethod= cls.getDeclaredMethod(methodName, paramType);
                }
            } catch (Exception e) {
                ALog.w(TAG, "Connot Found \"TBS.Ext.commitEvent(String, int, Object, Object, Object, String...)\" Method ---" + e.toString());
            }
            netPerfGetMethod = true;
            return netPerfCommitMethod;
        }
    }
    
    /**
     * Builds one slot per entry in the map's iteration order, and a null or empty map gives an
     * empty array. Example: {a=1, b=null} gives "a=1" and "b=null", and a null key leaves an empty
     * string in its slot.
     */
    private static String[] mapToArray(Map<String, String> args) {
        String[] result;

        if (args == null || args.isEmpty()) {
            result = new String[0];
        } else {
            int len = args.size();
            result = new String[len];
            int i = 0;
            for (Map.Entry<String, String> entry : args.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key == null) {
                    result[i] = "";
                } else {
                    result[i] = key + "=" + value;
                }
                i++;
            }

        }

        return result;
    }

    /**
     * Mirrors getNetPerfMethod for the four-argument signature, with its own cache and flag.
     */
    public static Method getNetExcepMethod(Class<?>[] paramType) {
        if(netExcepGetMethod) {
            return netExcepCommitMethod;
        }else {
            try {
                String methodName = "commitEvent";
                String className = "com.taobao.statistic.TBS$Ext";
                ClassLoader loader = UTAdapter.class.getClassLoader();
                cls = loader.loadClass(className);
                if (cls != null) {
                    netExcepCommitMethod= cls.getDeclaredMethod(methodName, paramType);
                }
            } catch (Exception e) {
                ALog.w(TAG, "Connot Found \"TBS.Ext.commitEvent(int, Object, Object, Object)\" Method ---" + e.toString());
            }
            netExcepGetMethod = true;
            return netExcepCommitMethod;
        }
    }
    
    /**
     * Joins the fields as semicolon-separated name=value pairs, with null arguments shown as
     * "null"; the args segment is added only when args is non-null. Example: 5, "x", null, "z",
     * null gives "eventId=5;arg1=x;arg2=null;arg3=z".
     */
    public static String getCommitInfo(int eventId, String arg1, String arg2,String arg3, String args) {
        StringBuilder sb = new StringBuilder();
        sb.append("eventId=").append(eventId).append(";arg1=");
        sb.append(arg1).append(";arg2=").append(arg2).append(";arg3=").append(arg3);
        if (args != null) {
            sb.append(";").append("args=").append(args);
        }
        return sb.toString();
    }
}
