package com.alibaba.dt.op.lang.util.collection;

import java.util.List;

/**
 * <p>
 * 内嵌对象比较
 * </p>
 *
 */
public class CompareUtil {
    /**
     * <p>
     * 判断两个List的每一个元素是否相等，如果待比较的List或其中的元素本身为null，采用equals的默认实现
     * </p>
     *
     * @param paramA
     * @param paramB
     * @param <T>
     * @return true = 两个List的每一个元素都相等; false = 两个List长度不等或有一个元素不等, 或其中有一个为null
     */
    public static <T> boolean isEqual(List<T> paramA, List<T> paramB) {
        // After this check both lists are null or both are non-null, so paramB.size() below is
        // only reached when paramB is non-null.
        boolean oneIsNull = isOneNullOneNotNull(paramA, paramB);
        if (oneIsNull) {
            return false;
        }
        if (paramA != null) {
            int length = paramA.size();
            int length2 = paramB.size();
            if (length != length2) {
                return false;
            }
            // Elements are compared by position, so the same elements in a different order give
            // false; two null elements count as equal.
            for (int i = 0; i < length; i++) {
                if (!isEqual(paramA.get(i), paramB.get(i))) {
                    return false;
                }
            }
        }
        // Two null lists are reported as equal.
        return true;
    }

    /**
     * <p>
     * 判断两个对象是否一个为null，一个为非null
     * </p>
     *
     * @param paramA
     * @param paramB
     * @return true = 一个为null，另一个不为null; false = 其他情况
     */
    public static boolean isOneNullOneNotNull(Object paramA, Object paramB) {
        return (paramA == null) ^ (paramB == null);
    }

    /**
     * <p>
     * 判断两个对象的值是否相等
     * </p>
     *
     * @param paramA
     * @param paramB
     */
    public static boolean isEqual(Object paramA, Object paramB) {
        // Two nulls are equal; otherwise paramA's equals decides, so an asymmetric equals can give
        // different results when the arguments are swapped.
        return paramA == null ? paramB == null : paramA.equals(paramB);
    }
}
