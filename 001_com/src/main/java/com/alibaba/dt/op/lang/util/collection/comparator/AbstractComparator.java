/*
 * Orders objects by a value that each subclass extracts through getValue. Null objects, and
 * objects whose value is null, are placed before all others and count as equal to each other.
 * compare is final, so a subclass only supplies the value to compare.
 */
package com.alibaba.dt.op.lang.util.collection.comparator;

import java.util.Comparator;

/**
 * <p>
 * 通用比较器<br>
 * 兼容两个对象都是null或其中一个为null两种情况，具体是(以从小到大排序为例)：<br>
 * 待比较的两个对象都为null，则认为相等<br>
 * 一个为null，另一个不为null，则不为null的大<br>
 * 两个对象都不为null，继承方法复写的getValue()方法是否为null，如果其中一个为null，则不为null的大<br>
 * 否则比较getValue()方法获取的值
 * </p>
 *
 */
public abstract class AbstractComparator<T, V extends Comparable<V>> implements Comparator<T> {

    public static final int SMALLER = -1;
    public static final int EQAL = 0;
    public static final int LARGER = 1;

    @Override
    public final int compare(T o1, T o2) {
        // When o1 or its value is null, control falls through to the second block. That block
        // returns SMALLER if o2 has a non-null value and EQAL otherwise, so compare(null, x) where
        // x's value is 5 gives -1.
        if (o1 == null) {

        } else {
            V v1 = getValue(o1);
            if (v1 == null) {

            } else {
                if (o2 == null) {

                } else {
                    V v2 = getValue(o2);
                    if (v2 == null) {

                    } else {
                        // Only when both values are non-null does the subclass value's compareTo
                        // decide the order.
                        return v1.compareTo(v2);
                    }
                }
                // v1不为null，v2为null，则不为null的大
                return LARGER;
            }
        }

        if (o2 == null) {

        } else {
            V v2 = getValue(o2);
            if (v2 == null) {

            } else {
                // 一个v1为null，另一个v2不为null，则不为null的大
                return SMALLER;
            }
        }

        // 两者的值都为null，则相等
        return EQAL;
    }

    /**
     * <p>
     * 获取用于比较的元素值
     * </p>
     *
     * @param t
     */
    protected abstract V getValue(T t);
}
