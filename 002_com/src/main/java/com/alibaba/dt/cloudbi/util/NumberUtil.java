package com.alibaba.dt.cloudbi.util;

import com.alibaba.dt.op.lang.util.MathUtil;
import com.alibaba.dt.op.lang.util.StringUtil;

/**
 * 数字工具
 */
public class NumberUtil {

    private NumberUtil() {

    }

    /**
     * A blank string is not a number; anything else is judged by MathUtil.isDouble (an optional
     * sign, then digits and dots).
     */
    public static boolean isNumber(String str) {
        return !StringUtil.isBlank(str) && MathUtil.isDouble(str);
    }
}
