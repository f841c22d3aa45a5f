package com.taobao.update.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * The adapters the host hands to the update SDK: a class is registered under each interface it
 * implements (or under a name) and created on first use; an instance is registered as it is.
 */
public class BeanFactory {

    private static final Map<String, Class> sClasses = new HashMap<String, Class>();
    private static final Map<String, Object> sInstances = new HashMap<String, Object>();

    public static synchronized void registerClass(Class clazz) {
        if (clazz == null) {
            return;
        }
        for (Class itf : clazz.getInterfaces()) {
            registerClass(itf.getName(), clazz);
        }
    }

    public static synchronized void registerClass(String name, Class clazz) {
        if (clazz != null) {
            sClasses.put(name, clazz);
            sInstances.remove(name);
        }
    }

    public static synchronized void registerInstance(Object instance) {
        for (Class itf : instance.getClass().getInterfaces()) {
            sInstances.put(itf.getName(), instance);
        }
    }

    /** The bean of this interface, or a new defaultClass when none is registered. */
    public static <T> T getBean(Class<T> itf, Class<? extends T> defaultClass) {
        return itf.cast(getBean(itf.getName(), defaultClass));
    }

    /** The bean of this name, or a new defaultClass (null: none) when none is registered. */
    public static synchronized Object getBean(String name, Class defaultClass) {
        Object bean = sInstances.get(name);
        if (bean == null) {
            Class clazz = sClasses.containsKey(name) ? sClasses.get(name) : defaultClass;
            if (clazz == null) {
                return null;
            }
            try {
                bean = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + clazz, e);
            }
            sInstances.put(name, bean);
        }
        return bean;
    }
}
