/*
 * Reads a named method's parameter and method annotations through reflection; getInstance makes a
 * new object on each call.
 */
package com.alibaba.dt.cloudbi.util.SchemaUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class SchemaUtil {

    public static SchemaUtil getInstance() {
        SchemaUtil schemaUtil = new SchemaUtil();
        return schemaUtil;
    }

    public String create(Class cls, String fun) {
        Method[] methods = cls.getMethods();

        try {
            // Finds only a no-argument method declared on cls itself; otherwise the exception is
            // printed, and null is returned either way.
            Method method = cls.getDeclaredMethod(fun);
            Annotation[][] annotation = method.getParameterAnnotations();
            Annotation[] annotation2 =  method.getDeclaredAnnotations();

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

}
