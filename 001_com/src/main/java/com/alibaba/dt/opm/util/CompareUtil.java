package com.alibaba.dt.opm.util;

/**
 * <p>
 * 内嵌对象比较
 * </p>
 *
 */
public abstract class CompareUtil extends com.alibaba.dt.op.lang.util.collection.CompareUtil {

}
