/*
 * Static helpers read a field or call a method by name through reflection, using setAccessible so
 * private members can be reached too. Instance calls look up the member on the object's runtime
 * class, while static calls first load the class by its name. Every method except
 * invokeStaticMethodThrowException prints and swallows any exception and returns null, so a null
 * result can mean a failure, a null value or a void method.
 */
package mtopsdk.common.util;

import com.taobao.verify.Verifier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectUtils {
    public ReflectUtils() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 反射获取对象属性值
     */
    static public Object getField(Object cla, String fieldName) {
        Object o = null;
        if (cla == null || fieldName == null) {
            return o;
        }
        try {
            // getDeclaredField searches only the runtime class itself, so a field inherited from a
            // superclass is not found and the call ends in the catch.
            Field f = cla.getClass().getDeclaredField(fieldName);
            f.setAccessible(true);
            o = f.get(cla);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 反射调用对象方法
     */
    static public Object invokeMethod(Object cla, String methodName, Class<?>[] parameterTypes, Object... param) {
        Object o = null;
        if (cla == null || methodName == null) {
            return o;
        }
        Class<?> c = cla.getClass();
        if (c == null) {
            return o;
        }
        try {
            // Parameter types must match the declared signature exactly, and only methods declared
            // on the runtime class are found, not inherited ones.
            Method declaredMethod = c.getDeclaredMethod(methodName, parameterTypes);
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
                o = declaredMethod.invoke(cla, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 反射调用类的静态方法
     */
    static public Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes,
                                            Object... param) {
        Object o = null;
        if (className == null || methodName == null) {
            return o;
        }
        try {
            // Delegates the whole lookup and call, and catches whatever it throws so callers get
            // null instead.
            o = invokeStaticMethodThrowException(className, methodName, parameterTypes, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 反射调用类的静态方法.注意，该方法函数会抛出异常
     *
     * @throws Exception
     */
    static public Object invokeStaticMethodThrowException(String className, String methodName,
                                                          Class<?>[] parameterTypes, Object... param) throws Exception {
        Object o = null;
        if (className == null || methodName == null) {
            return o;
        }
        Class c = Class.forName(className);
        Method declaredMethod = null;
        // A null parameterTypes array selects the no-argument overload.
        if (parameterTypes != null) {
            declaredMethod = c.getDeclaredMethod(methodName, parameterTypes);
        } else {
            declaredMethod = c.getDeclaredMethod(methodName);
        }
        if (declaredMethod != null) {
            declaredMethod.setAccessible(true);
            // The receiver is ignored for a static method. A call with no trailing arguments
            // passes an empty array rather than null, so this branch runs as well; for example
            // ("java.lang.System", "currentTimeMillis", null) invokes with an empty array and
            // returns a Long.
            if (param != null) {
                o = declaredMethod.invoke(c, param);
            } else {
                o = declaredMethod.invoke(c);
            }
        }
        return o;
    }
}
