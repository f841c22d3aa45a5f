/*
 * Forwards statistics events to a class that is looked up by name at run time through reflection,
 * so callers work the same whether or not that class can be loaded. Each commit overload builds an
 * argument array and asks one of three lookup methods for the matching commitEvent signature, then
 * invokes it with cls as the target. Any failure is logged at debug level and swallowed. Each
 * lookup caches its result with a method field plus a "looked up" flag, and all three lookups
 * write the shared cls field.
 */
package com.taobao.accs.ut;

import com.taobao.accs.utl.ALog;

import java.lang.reflect.Method;

public class UTAdapter {

	private static final String TAG = "UTAdapter";
    private static final String UT_TAG = "ACCS";
    private static final String UT_TAG_PREFIX = "ACCS.";

    /**
     * Written by every lookup method; each commit checks it is non-null before invoking.
     */
    private static Class<?> cls;

    private static Method commitMethod = null;
    /**
     * Set after the first lookup even when it failed, so an absent class is not searched for again
     * and commits keep returning without doing anything until unInit clears it.
     */
    private static boolean getCommitMethod = false;

    private static Method commitMethod2 = null;
    private static boolean getCommitMethod2 = false;

    private static Method commitMethod3 = null;
    private static boolean getCommitMethod3 = false;

    /**
     * 上报静态统计数据到UT
     */
    public static void commit(int key, String log) {
        /* 尝试反射UT静态统计接口 */
        try {
            // The int key is autoboxed here; Method.invoke unboxes it back to match the int
            // parameter of the reflected signature.
            Object[] param = new Object[]{UT_TAG, key, log};

            Method method = getMethod();
            if (method != null && cls != null ) {
            	commitMethod.invoke(cls,param);
            }

        } catch (Exception e) {
            ALog.d(TAG,"UTAdapter commit failed --- " + e.toString());
        }
    }

    public static void commit(String subTag, int key, String log) {
        /* 尝试反射UT静态统计接口 */
        try {
            // The sub-tag is appended to the prefix, so a subTag of "conn" produces the tag
            // "ACCS.conn".
            Object[] param = new Object[]{UT_TAG_PREFIX + subTag, key, log};
            
        	Method method = getMethod();
            if (method != null && cls != null ) {
            	commitMethod.invoke(cls,param);
            }

        } catch (Exception e) {
            ALog.d(TAG,"UTAdapter commit failed ---" + e.toString());
        }
    }

    /**
     * 上报通用埋点到UT
     */
    public static void commit(String page, int eventId, Object arg1,
                              Object arg2, Object arg3, String... arg4) {
        /* 尝试反射UT静态统计接口 */
        try {
            // The varargs array is passed as one element so it lines up with the trailing String[]
            // parameter instead of being spread out.
            Object[] param = new Object[]{page, eventId, arg1, arg2, arg3, arg4};
            // getDeclaredMethod matches parameter types exactly, so these must mirror the declared
            // signature; they are only used on the first lookup, after which the cached method is
            // returned.
            Class<?>[] paramType = new Class[]{String.class, int.class, Object.class, Object.class, Object.class, String[].class};

            Method method = getMethod2(paramType);
            if (method != null && cls != null) {
            	commitMethod2.invoke(cls,param);
            }

        } catch (Exception e) {
            ALog.d(TAG,"UTAdapter commit failed ---" + e.toString());
        }
    }

    public static void commit(int eventId, Object arg1, Object arg2, Object arg3) {
        /* 尝试反射UT静态统计接口 */
        try {
            Object[] param = new Object[]{eventId, arg1, arg2, arg3};
            Class<?>[] paramType = new Class[]{int.class, Object.class, Object.class, Object.class};

            Method method = getMethod3(paramType);
            if (method != null && cls != null ) {
            	commitMethod3.invoke(cls,param);
            }

        } catch (Exception e) {
        	ALog.d(TAG,"UTAdapter commit failed ---" + e.toString());
        }
    }

    public static Method getMethod(){

    	if (getCommitMethod) {
    		return commitMethod;
    	}
    	try {
    		String methodName="commitEvent";
    		Class<?>[] paramType = new Class[]{String.class, int.class, Object.class};
    		String className="com.taobao.statistic.TBS$Ext";

    		// loadClass throws ClassNotFoundException when the class is absent; the catch below
    		// turns that into a debug log.
    		ClassLoader loader = UTAdapter.class.getClassLoader();
    		cls = loader.loadClass(className);

    		if (cls != null) {
    			commitMethod = cls.getDeclaredMethod(methodName, paramType);
    		}
    	} catch (Exception e) {
    		ALog.d(TAG,"Connot Found \"TBS.Ext.commitEvent(String, int, Object)\" Method ---" + e.toString());
    	}

    	// Marking the lookup done outside the try caches a failed lookup as well as a successful
    	// one.
    	getCommitMethod = true;
    	return commitMethod;

    }



    public static Method getMethod2(Class<?>[] paramType){
    	if (getCommitMethod2) {
    		return commitMethod2;
    	}
    	try {
    		String methodName="commitEvent";

    		String className="com.taobao.statistic.TBS$Ext";

    		ClassLoader loader = UTAdapter.class.getClassLoader();
    		cls = loader.loadClass(className);

    		if (cls != null) {
    			commitMethod2 = cls.getDeclaredMethod(methodName, paramType);
    		}
    	} catch (Exception e) {
    		ALog.d(TAG,"Connot Found \"TBS.Ext.commitEvent(String, int, Object, Object, Object, String...)\" Method ---" + e.toString());
    	}

    	getCommitMethod2 = true;
    	return commitMethod2;
    }

    /**
     * Same caching scheme as getMethod2, but a failed lookup is not logged.
     */
    public static Method getMethod3(Class<?>[] paramType){
    	if (getCommitMethod3) {
    		return commitMethod3;
    	}
    	try {
    		String methodName="commitEvent";

    		String className="com.taobao.statistic.TBS$Ext";

    		ClassLoader loader = UTAdapter.class.getClassLoader();
    		cls = loader.loadClass(className);

    		if (cls != null) {
    			commitMethod3 = cls.getDeclaredMethod(methodName, paramType);
    		}
    	} catch (Exception e) {
    	}

    	getCommitMethod3 = true;
    	return commitMethod3;
    }

    /**
     * Only the flags are cleared, so the next call to each lookup repeats the class load and
     * method search.
     */
    public static void unInit() {
    	getCommitMethod = false;
    	getCommitMethod2 = false;
    	getCommitMethod3 = false;
    }
}
